/* Stand-in for the crash-reporting SDK's trace id: 32 random hex digits. */
package io.sentry.protocol;

import java.util.UUID;

public final class t_2 {
    private final String id = UUID.randomUUID().toString().replace("-", "");

    @Override
    public String toString() {
        return id;
    }
}
