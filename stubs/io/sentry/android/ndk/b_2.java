/* Stand-in for the crash-reporting SDK's native scope observer: it hands scope changes to the native SDK. */
package io.sentry.android.ndk;

import io.sentry.t2_2;

public final class b_2 {
    /** The options it observes for. */
    public final t2_2 b;

    public b_2(t2_2 options) {
        this.b = options;
    }
}
