package activity;

import android.graphics.Rect;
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

    private void setSurface(SurfaceHolder holder, int width, int height) {
        synchronized (activity.surfaceLock) {
            activity.surfaceHolder = holder;
            activity.surfaceLock.notifyAll();
        }
        activity.setWindowSize(width, height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Rect frame = holder.getSurfaceFrame();
        setSurface(holder, frame.width(), frame.height());
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        setSurface(holder, width, height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        synchronized (activity.surfaceLock) {
            activity.surfaceHolder = null;
        }
    }
}
