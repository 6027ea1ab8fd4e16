package okhttp3;

/**
 * Stand-in for OkHttp's CacheControl: a request's cache directive. The app keeps no HTTP cache,
 * so the directive changes nothing.
 */
public final class CacheControl {
    public static final CacheControl n = new CacheControl(new Builder());

    public CacheControl(Builder builder) {
    }

    public static final class Builder {
        public boolean b;
    }
}
