/* Stand-in for the crash-reporting SDK's hex formatting. */
package io.sentry.util;

public final class k_2 {
    /** The hex digits, lower case. */
    public static final char[] a = "0123456789abcdef".toCharArray();

    /** Writes the 16 hex digits of value, highest first, into positions 0..15 of chars. */
    public static void a(char[] chars, long value) {
        for (int i = 0; i < 16; i++) {
            chars[i] = a[(int) ((value >>> (60 - 4 * i)) & 0xf)];
        }
    }
}
