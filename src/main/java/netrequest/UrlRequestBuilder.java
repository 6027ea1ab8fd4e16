package netrequest;

import java.util.HashMap;
import java.util.Map;

import okhttp3.CacheControl;

/** Collects a request's URL template and options. */
public final class UrlRequestBuilder {
    public final String url;
    public final HashMap<String, String> pathParameters = new HashMap<>();
    public int priority;
    public CacheControl cacheControl;

    public UrlRequestBuilder(String url) {
        this.url = url;
    }

    /** The request for the URL with each {name} replaced by its path parameter. */
    public UrlRequest build() {
        String filled = url;
        for (Map.Entry<String, String> parameter : pathParameters.entrySet()) {
            filled = filled.replace("{" + parameter.getKey() + "}", parameter.getValue());
        }
        return new UrlRequest(filled);
    }
}
