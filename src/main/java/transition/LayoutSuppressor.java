package transition;

import android.view.ViewGroup;

/**
 * Holds a group's layout passes while a transition runs.
 */
public final class LayoutSuppressor {
    public static void suppressLayout(ViewGroup group, boolean suppress) {
        group.suppressLayout(suppress);
    }
}
