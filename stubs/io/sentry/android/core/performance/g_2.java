/* Stand-in for the crash-reporting SDK's time span: description, start and end uptime. */
package io.sentry.android.core.performance;

public final class g_2 {
    public String a;
    public long c;
    public long d;

    public void c(long start) {
        this.c = start;
    }
}
