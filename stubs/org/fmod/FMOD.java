/* Stand-in for the FMOD audio engine's Java side: it keeps the context it was started with. */
package org.fmod;

import android.content.Context;

public final class FMOD {
    public static Context context;

    public static void init(Context context) {
        FMOD.context = context;
    }

    public static void close() {
        context = null;
    }
}
