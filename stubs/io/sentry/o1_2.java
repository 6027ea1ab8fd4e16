/* Stand-in for the crash-reporting SDK's scope: y is its propagation context (trace id, span id). */
package io.sentry;

import app.request.RequestBuilder;
import io.sentry.protocol.t_2;

public final class o1_2 {
    public RequestBuilder y = new RequestBuilder(new t_2(), new I2_2());
}
