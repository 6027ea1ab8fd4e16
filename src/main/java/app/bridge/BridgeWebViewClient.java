package app.bridge;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.assets.AssetLoader;

/**
 * Answers the app's page requests through the loader and runs a task when a page has finished
 * loading: the bridge's callback for the launcher, the given task for the game page.
 */
public final class BridgeWebViewClient extends WebViewClient {
    public final WebBridge bridge;
    public final AssetLoader loader;
    public final Runnable pageFinished;

    public BridgeWebViewClient(WebBridge bridge, AssetLoader loader) {
        this.bridge = bridge;
        this.loader = loader;
        this.pageFinished = null;
    }

    public BridgeWebViewClient(AssetLoader loader, Runnable pageFinished) {
        this.bridge = null;
        this.loader = loader;
        this.pageFinished = pageFinished;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return loader.shouldInterceptRequest(request);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Runnable task = bridge != null ? bridge.callback : pageFinished;
        if (task != null) {
            task.run();
        }
    }
}
