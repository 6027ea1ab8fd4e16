/* Stand-in for a Play services measurement flag: its default, off. */
package com.google.android.gms.internal.measurement;

public final class zzqa {
    public static boolean zza() {
        return false;
    }
}
