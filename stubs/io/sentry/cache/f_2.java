/* Stand-in for the crash-reporting SDK's scope cache: writes scope values as JSON files in its folder. */
package io.sentry.cache;

import android.util.Log;

import io.sentry.F2_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public final class f_2 {
    public final File dir;

    public f_2(File dir) {
        this.dir = dir;
    }

    /** Writes the trace context to the named file. */
    public void d(F2_2 trace, String fileName) {
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, fileName))) {
            JSONObject json = new JSONObject().put("trace_id", String.valueOf(trace.traceId))
                    .put("span_id", String.valueOf(trace.spanId)).put("op", trace.operation)
                    .put("origin", trace.i_2);
            if (trace.parentSpanId != null) {
                json.put("parent_span_id", trace.parentSpanId.toString());
            }
            out.write(json.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            Log.w("Sentry", "Scope cache not written: " + fileName, e);
        }
    }
}
