package activity;

import android.view.SurfaceHolder;

import com.mobile.gta.GameActivity;

/**
 * Hands the game surface to the activity: the engine thread waits on surfaceLock until it is set.
 */
public final class SurfaceCallback implements SurfaceHolder.Callback {
    public final GameActivity activity;

    public SurfaceCallback(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        synchronized (activity.surfaceLock) {
            activity.surfaceHolder = holder;
            activity.surfaceLock.notifyAll();
        }
    }

    /** Always follows surfaceCreated, with the surface's size. */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        surfaceCreated(holder);
        activity.setWindowSize(width, height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        synchronized (activity.surfaceLock) {
            activity.surfaceHolder = null;
        }
    }
}
