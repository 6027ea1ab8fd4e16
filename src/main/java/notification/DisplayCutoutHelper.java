/*
 * Lets a window's content lay out into the display cutout on the screen's short edges.
 */
package notification;

import android.view.WindowManager;

public abstract class DisplayCutoutHelper {

    public static void enableCutoutMode(WindowManager.LayoutParams attrs) {
        attrs.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }
}
