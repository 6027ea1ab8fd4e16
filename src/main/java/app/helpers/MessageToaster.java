package app.helpers;

import android.widget.Toast;

import com.mobile.gta.GameApp;

/**
 * Shows short messages as a Toast; called on the UI thread.
 */
public abstract class MessageToaster {
    public static void show(String message) {
        Toast.makeText(GameApp.getInstance(), message, Toast.LENGTH_LONG).show();
    }
}
