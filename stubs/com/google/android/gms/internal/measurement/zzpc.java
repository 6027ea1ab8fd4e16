/* Stand-in for the Play services measurement settings: each reads its default, 0. */
package com.google.android.gms.internal.measurement;

/**
 * Each method returns a fixed 0; Play services reads each value from its flag settings.
 */
public final class zzpc {
    public static long zzal() { return 0L; }
    public static long zzr() { return 0L; }
    public static long zzN() { return 0L; }
    public static long zzJ() { return 0L; }
    public static long zzO() { return 0L; }
    public static long zzI() { return 0L; }
    public static long zzah() { return 0L; }
    public static long zzy() { return 0L; }
    public static long zzh() { return 0L; }
    public static long zzm() { return 0L; }
    public static long zzH() { return 0L; }
    public static long zzs() { return 0L; }
    public static long zzad() { return 0L; }
    public static long zzp() { return 0L; }
    public static long zzj() { return 0L; }
}
