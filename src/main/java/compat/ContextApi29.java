/*
 * Thin static pass-through to Context.getOpPackageName, which requires API 29 or later.
 */
package compat;

import android.content.Context;

/**
 * Context calls from API 29.
 */
public final class ContextApi29 {
    public static String getOpPackageName(Context context) {
        return context.getOpPackageName();
    }
}
