package app.bridge;

import android.webkit.WebView;

import com.mobile.gta.GameActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sends named events to the page: {@code window.onAppEvent(name, [arguments])} is evaluated in the
 * bridge's WebView on the UI thread, while the bridge is ready. Also keeps the classes the current
 * page is registered with.
 */
public abstract class AnalyticsLogger {
    public static final ArrayList<Class<?>> registered = new ArrayList<>();

    public static void registerClass(Class<?> type) {
        registered.add(type);
    }

    public static void logEvent(String name, Object... args) {
        GameActivity activity = GameActivity.currentInstance;
        if (activity == null || activity.webBridge == null || !activity.webBridge.ready) {
            return;
        }
        JSONArray json = new JSONArray();
        for (Object arg : args) {
            json.put(JSONObject.wrap(arg));
        }
        String script = "window.onAppEvent(" + JSONObject.quote(name) + ", " + json + ")";
        WebView webView = activity.webBridge.webView;
        activity.runOnUiThread(() -> webView.evaluateJavascript(script, null));
    }
}
