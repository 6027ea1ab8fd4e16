/* Stand-in for the crash-reporting SDK's options. */
package io.sentry;

import io.sentry.android.core.q_2;

public final class t2_2 {
    public final q_2 logger;
    public String release;

    public t2_2(q_2 logger) {
        this.logger = logger;
    }

    public q_2 getLogger() {
        return logger;
    }
}
