package shape;

import android.graphics.drawable.GradientDrawable;

/**
 * A shape drawable whose elevation overlay depends on the summed elevation of its view's parents.
 */
public class ShapedDrawable extends GradientDrawable {
    public final State drawableState = new State();

    public static final class State {
        /** Null when the theme has no elevation overlay. */
        public Overlay overlay;
        public float parentElevation;
    }

    public static final class Overlay {
        public boolean enabled;
    }

    /** Redraws for a changed elevation. */
    public void refreshZ() {
        invalidateSelf();
    }
}
