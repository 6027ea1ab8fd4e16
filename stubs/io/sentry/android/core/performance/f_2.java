/* Stand-in for the crash-reporting SDK's app-start metrics: the span of Application.onCreate. */
package io.sentry.android.core.performance;

import android.app.Application;

public final class f_2 {
    public static final f_2 w = new f_2();
    public final g_2 e = new g_2();
    public Application application;

    public static f_2 b() {
        return w;
    }

    public void f(Application application) {
        this.application = application;
    }
}
