package app.prefs;

import android.content.SharedPreferences;

/**
 * The one holder of the app's shared preferences, set when the app starts.
 */
public final class Preferences {
    private static final Preferences instance = new Preferences();
    public SharedPreferences preferences;

    public static Preferences getInstance() {
        return instance;
    }
}
