package app.assets;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import app.bridge.RouteEntry;

import java.util.List;

/**
 * Serves https://appassets.androidplatform.net/... from the app instead of the network: each route
 * in turn may answer the request's path.
 */
public final class AssetLoader {
    public static final String HOST = "appassets.androidplatform.net";
    public final List<RouteEntry> routes;

    public AssetLoader(List<RouteEntry> routes) {
        this.routes = routes;
    }

    /** The response of the first route that answers, or null for any other URL. */
    public WebResourceResponse shouldInterceptRequest(WebResourceRequest request) {
        Uri url = request.getUrl();
        if (!"https".equals(url.getScheme()) || !HOST.equals(url.getHost()) || url.getPath() == null) {
            return null;
        }
        for (RouteEntry route : routes) {
            WebResourceResponse response = route.handler.handle(route.prefix, url.getPath(), request.getRequestHeaders());
            if (response != null) {
                return response;
            }
        }
        return null;
    }
}
