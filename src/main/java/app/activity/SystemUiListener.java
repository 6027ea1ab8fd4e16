package app.activity;

import android.view.View;

import com.mobile.gta.GameActivity;

/**
 * Hides the system bars again whenever they come back (kind 0 on the launcher, 1 in the game).
 */
public final class SystemUiListener implements View.OnSystemUiVisibilityChangeListener {
    public final GameActivity activity;
    public final int kind;

    public SystemUiListener(GameActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
            activity.hideSystemUi();
        }
    }
}
