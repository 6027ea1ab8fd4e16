package com.mobile.gta;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebResourceRequest;

import androidx.core.content.FileProvider;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;

import org.json.JSONArray;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

/** Plays the page in tests: starts the app's activity, sends commands, reads the events. */
public final class Page {
    /** The launcher as Android starts it; its keyboard popup is kept from sending layout events. */
    public static GameActivity start() {
        return launch().get();
    }

    public static ActivityController<GameActivity> launch() {
        try {
            // FileProvider keeps the files folder of an earlier test; each test has its own.
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        GameActivity activity = controller.get();
        activity.inputPopup.anchorView.getViewTreeObserver().removeOnGlobalLayoutListener(activity.inputPopup);
        return controller;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sends a command through the page bridge, as the page's script does. */
    public static void send(GameActivity activity, int command, Object... args) {
        activity.webBridge.call(command, new JSONArray(Arrays.asList(args)).toString());
        idle();
    }

    /** Command 19 as the page sends it: the session is stored and the engine's libraries load. */
    public static void startGame(GameActivity activity) {
        app.helpers.SupportUtils.enabled = false;
        send(activity, 19, "user-1", "token", 7, "android", 3, 35, "ru", 18);
    }

    public static String lastScript(GameActivity activity) {
        return shadowOf(activity.webBridge.webView).getLastEvaluatedJavascript();
    }

    public static WebResourceRequest request(String url, Map<String, String> headers) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return headers; }
        };
    }
}
