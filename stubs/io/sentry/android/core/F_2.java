/* Stand-in for the crash-reporting SDK's static Android log helpers. */
package io.sentry.android.core;

import android.util.Log;

public final class F_2 {
    public static void p(String tag, String message) {
        Log.w(tag, message);
    }

    public static void c(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }
}
