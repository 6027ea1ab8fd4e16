/* Stand-in for the material library's ripple helpers. */
package C2;

import android.content.res.ColorStateList;
import android.graphics.Color;

public final class a_2 {
    /** The colours a RippleDrawable takes: the given list, or transparent (no ripple) for none. */
    public static ColorStateList a(ColorStateList rippleColor) {
        return rippleColor != null ? rippleColor : ColorStateList.valueOf(Color.TRANSPARENT);
    }
}
