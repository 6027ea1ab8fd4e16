/*
 * Measures the on-screen keyboard height on each global layout pass of anchorView, and reports it
 * when hostActivity is set. anchorView must be assigned before layout callbacks arrive.
 */
package notification;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

import com.mobile.gta.GameActivity;

import app.bridge.AnalyticsLogger;

public final class KeyboardHeightPopup extends PopupWindow implements ViewTreeObserver.OnGlobalLayoutListener {

    public GameActivity activity;
    public View anchorView;
    public GameActivity hostActivity;

    public int landscapeBottom;
    public int portraitBottom;

    public KeyboardHeightPopup(Context context) {
        super(context);
    }

    @Override
    public final void onGlobalLayout() {
        Rect visibleFrame = new Rect();
        anchorView.getWindowVisibleDisplayFrame(visibleFrame);

        // A frame whose bottom lies below its right edge is treated as portrait. Each branch keeps
        // the largest bottom seen so far for that orientation.
        int visibleBottom = visibleFrame.bottom;
        int keyboardHeight;
        // Each orientation tracks its own largest visible bottom; the keyboard takes the rest.
        if (visibleBottom > visibleFrame.right) {
            if (visibleBottom > portraitBottom) {
                portraitBottom = visibleBottom;
            }
            // E.g. a stored portraitBottom of 2200 and a current bottom of 1500 give a height of
            // 700. With no keyboard both values match and the height is 0.
            keyboardHeight = portraitBottom - visibleBottom;
        } else {
            if (visibleBottom > landscapeBottom) {
                landscapeBottom = visibleBottom;
            }
            keyboardHeight = landscapeBottom - visibleBottom;
        }

        if (hostActivity != null) {
            // The height is logged under a fixed event key; without hostActivity the measurement
            // is dropped.
            AnalyticsLogger.logEvent("df25470c6a187322a79a3dc42ad6727b", keyboardHeight);
        }
    }
}
