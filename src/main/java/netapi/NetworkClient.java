package netapi;

import netrequest.UrlRequestBuilder;

/** Starts the app's plain HTTP requests. */
public final class NetworkClient {
    /** A GET of url, whose {name} placeholders the builder's path parameters fill. */
    public static UrlRequestBuilder get(String url) {
        return new UrlRequestBuilder(url);
    }
}
