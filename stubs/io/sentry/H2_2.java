/* Stand-in for a crash-reporting scope callback; kind 3 tags reports with the process bitness. */
package io.sentry;

public final class H2_2 {
    public final String value;
    public final int kind;

    public H2_2(String value, int kind) {
        this.value = value;
        this.kind = kind;
    }

    public void a(y1_2 scope) {
        scope.tags.put("bitness", value);
    }
}
