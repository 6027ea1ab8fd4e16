/* Stand-in for the crash-reporting SDK's random source: secure random bytes and doubles. */
package io.sentry.util;

import java.security.SecureRandom;

public final class g_2 {
    private final SecureRandom random = new SecureRandom();

    /** Fills bytes with random values. */
    public void b(byte[] bytes) {
        random.nextBytes(bytes);
    }

    /** A random double in [0, 1). */
    public double c() {
        return random.nextDouble();
    }
}
