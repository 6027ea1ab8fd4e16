package insets;

import android.view.View;
import android.view.Window;

/**
 * Whether the window's content is laid out inside the system bars (true) or behind them.
 */
public final class DecorFitting {
    public static void applyApi30(Window window, boolean decorFits) {
        View decorView = window.getDecorView();
        int flags = decorView.getSystemUiVisibility();
        decorView.setSystemUiVisibility(decorFits ? flags & ~View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                : flags | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setDecorFitsSystemWindows(decorFits);
    }

    public static void applyApi35(Window window, boolean decorFits) {
        window.setDecorFitsSystemWindows(decorFits);
    }
}
