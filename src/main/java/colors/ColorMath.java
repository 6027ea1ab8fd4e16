package colors;

import androidx.core.graphics.ColorUtils;

/**
 * Color arithmetic; the blending is androidx.core's ColorUtils.
 */
public final class ColorMath {
    /** A per-thread 3-element buffer for color space conversions. */
    public static final ThreadLocal<double[]> tempArray = new ThreadLocal<>();

    public static int compositeColors(int foreground, int background) {
        return ColorUtils.compositeColors(foreground, background);
    }

    public static int setAlphaComponent(int color, int alpha) {
        return ColorUtils.setAlphaComponent(color, alpha);
    }
}
