package support;

import android.content.Context;
import android.util.TypedValue;

import io.sentry.android.core.F_2;
import io.sentry.y1_2;

/**
 * Reports errors to the crash reporter and resolves theme attributes.
 */
public abstract class CrashReporter {

    /** Hands the error to the crash reporter and logs it. */
    public static void reportException(Throwable error) {
        y1_2.captureException(error);
        F_2.c("CrashReporter", "Reported: " + error, error);
    }

    /** The theme's value of the attribute, or null when the theme has none. */
    public static TypedValue resolveAttribute(Context context, int attributeId) {
        TypedValue value = new TypedValue();
        return context.getTheme().resolveAttribute(attributeId, value, true) ? value : null;
    }

    /** Like resolveAttribute, but a missing value throws, naming the view that needs it. */
    public static TypedValue resolveRequiredAttribute(int attributeId, Context context, String viewName) {
        TypedValue value = resolveAttribute(context, attributeId);
        if (value == null) {
            throw new IllegalArgumentException(viewName + " requires a value for the "
                    + context.getResources().getResourceName(attributeId) + " attribute in the app theme.");
        }
        return value;
    }
}
