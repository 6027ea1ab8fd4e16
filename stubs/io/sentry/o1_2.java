/* Stand-in for the crash-reporting SDK's scope: y is its propagation context (trace id, span id). */
package io.sentry;

import base.Tuple;
import io.sentry.protocol.t_2;

public final class o1_2 {
    public Tuple<t_2, I2_2> y = new Tuple<>(new t_2(), new I2_2());
}
