/*
 * Static pass-throughs to androidx ContextCompat, which handles Android version differences
 * itself, so callers need no SDK checks of their own.
 */
package compat;

import android.content.Context;

import androidx.core.content.ContextCompat;

import java.util.concurrent.Executor;

/**
 * Context calls that differ between Android versions.
 */
public abstract class ContextCompatHelper {
    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static Executor getMainExecutor(Context context) {
        return ContextCompat.getMainExecutor(context);
    }

    public static int checkSelfPermission(Context context, String permission) {
        // Returns PackageManager.PERMISSION_GRANTED or PackageManager.PERMISSION_DENIED.
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
