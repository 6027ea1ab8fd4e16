/* Stand-in for the crash-reporting SDK's span context: the trace a scope carries. */
package io.sentry;

import io.sentry.protocol.t_2;

public final class F2_2 {
    public final t_2 traceId;
    public final I2_2 spanId;
    public final String operation;
    public final I2_2 parentSpanId;
    /** Where the context came from, e.g. "auto" for one the SDK made. */
    public String i_2 = "manual";

    public F2_2(t_2 traceId, I2_2 spanId, String operation, I2_2 parentSpanId) {
        this.traceId = traceId;
        this.spanId = spanId;
        this.operation = operation;
        this.parentSpanId = parentSpanId;
    }
}
