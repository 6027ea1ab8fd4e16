/* Stand-in for the crash-reporting SDK's shared random source. */
package io.sentry.util;

public final class h_2 {
    private static final g_2 RANDOM = new g_2();

    public static g_2 a() {
        return RANDOM;
    }
}
