/* Stand-in for the crash-reporting SDK's Android start: builds the options and keeps them. */
package io.sentry.android.core;

import android.content.Context;

import io.sentry.t2_2;
import io.sentry.y1_2;

public final class X_2 {
    /** Fills the options before the SDK starts. */
    public interface OptionsConfiguration {
        void configure(t2_2 options);
    }

    public static void b(Context context, q_2 logger, OptionsConfiguration configuration) {
        t2_2 options = new t2_2(logger);
        configuration.configure(options);
        y1_2.options = options;
    }
}
