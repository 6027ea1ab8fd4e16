/* Stand-in for the material library's shape drawable state. */
package E2;

import android.content.res.ColorStateList;

public final class g_2 {
    /** Corner size in pixels. */
    public float k;
    /** Outline colours, picked for the drawable's state; null draws no outline. */
    public ColorStateList e;
}
