/* Stand-in for the crash-reporting SDK's user: c is the id, d the IP address. */
package io.sentry.protocol;

public final class E_2 {
    public String c;
    public String d;
}
