package app.bridge;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONArray;

import support.CrashReporter;

/**
 * The page's way into the app, added to the WebView as "AndroidWebView". Events go the other way
 * through AnalyticsLogger while ready is true.
 */
public final class WebBridge {
    public WebView webView;
    public boolean ready;
    public Runnable callback;

    /**
     * Runs command commandId of CefBridgeHandler with the JSON array of its arguments on the UI
     * thread; a failure is reported, not thrown back into the page.
     */
    @JavascriptInterface
    public void call(int commandId, String arguments) {
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                new CefBridgeHandler(commandId).dispatch(new JSONArray(arguments));
            } catch (Exception e) {
                CrashReporter.reportException(e);
            }
        });
    }
}
