/*
 * Stand-in for the crash-reporting SDK's trace baggage: its sample rate (c), sample random value
 * (d) and whether it may still change (e).
 */
package io.sentry;

public final class c_2 {
    public Double c;
    public Double d;
    public boolean e = true;
}
