package dialogs;

import app.bridge.AnalyticsLogger;

import com.mobile.gta.GameActivity;

/**
 * UI-thread tasks for the page: kind 27 hands the engine's JSON event to the page, kind 29 tells
 * the page that the game files are in place, and the page shows its completion dialog.
 */
public final class DialogTask implements Runnable {
    public final Object payload;
    public final int kind;

    public DialogTask(Object payload, int kind) {
        this.payload = payload;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 27) {
            GameActivity.currentInstance.webBridge.webView.evaluateJavascript("window.onEngineEvent(" + payload + ")", null);
        } else {
            AnalyticsLogger.logEvent("filesReady");
        }
    }
}
