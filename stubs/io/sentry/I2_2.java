/* Stand-in for the crash-reporting SDK's span id: 16 random hex digits. */
package io.sentry;

import java.util.UUID;

public final class I2_2 {
    private final String id = UUID.randomUUID().toString().replace("-", "").substring(0, 16);

    @Override
    public String toString() {
        return id;
    }
}
