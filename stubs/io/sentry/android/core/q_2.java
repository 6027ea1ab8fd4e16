/* Stand-in for the crash-reporting SDK's logger; kind 3 writes to the Android log. */
package io.sentry.android.core;

import android.util.Log;

import io.sentry.X1_2;

public final class q_2 {
    public final int kind;

    public q_2(int kind) {
        this.kind = kind;
    }

    public void p(X1_2 level, String message, Throwable error) {
        Log.println(level == X1_2.ERROR || level == X1_2.FATAL ? Log.ERROR : Log.INFO, "Sentry",
                message + (error == null ? "" : "\n" + Log.getStackTraceString(error)));
    }
}
