package app.bridge;

import android.content.Context;
import android.webkit.WebView;

/**
 * The WebView that shows the launcher page and then the game page.
 */
public final class GameWebView extends WebView {
    public GameWebView(Context context) {
        super(context);
    }
}
