/*
 * Lets the user drag the current notification banner upward and dismiss it with a swipe or a
 * fling, reading and driving InGameNotifier's static state. A touch stops the auto-dismiss
 * callback. On release the listener either calls InGameNotifier.dismiss or springs the view back
 * and reposts the callback with the entry's full duration. Touches on any view other than
 * currentView, or during a dismissal, are ignored.
 */
package notification;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.OvershootInterpolator;

import com.mobile.gta.GameActivity;

public final class SwipeDismissListener implements View.OnTouchListener {

    // dp/s velocity to trigger a fling dismiss
    private static final float FLING_VELOCITY_DP = 600f;
    /**
     * The fling threshold, converted from dp by rounding and used as pixels per second against the
     * upward y velocity.
     */
    public final float flingThreshold;
    public final float touchSlop;
    public float downY;
    public boolean dragging;
    public VelocityTracker velocityTracker;

    public SwipeDismissListener(GameActivity activity) {
        touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
        flingThreshold = InGameNotifier.dpToPx(activity, FLING_VELOCITY_DP);
    }

    /**
     * Feeds the tracker raw screen coordinates, because the view moves under the finger while
     * dragging and view-relative positions would distort the velocity. The copied event is
     * recycled once added.
     */
    public final void addMovement(MotionEvent event) {
        if (velocityTracker == null) return;
        MotionEvent adjusted = MotionEvent.obtain(event);
        adjusted.setLocation(event.getRawX(), event.getRawY());
        velocityTracker.addMovement(adjusted);
        adjusted.recycle();
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (view != InGameNotifier.currentView || InGameNotifier.dismissing) {
            return false;
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getRawY();
                dragging = false;
                velocityTracker = VelocityTracker.obtain();
                addMovement(event);
                // Cancel auto-dismiss while touching
                InGameNotifier.mainHandler.removeCallbacks(InGameNotifier.dismissRunnable);
                view.animate().cancel();
                return true;
            case MotionEvent.ACTION_MOVE:
                addMovement(event);
                float deltaY = event.getRawY() - downY;

                // The drag starts only after movement passes the system touch slop in either
                // direction, so a tap does not move the view.
                if (!dragging && Math.abs(deltaY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // Downward movement gets strong resistance, upward moves freely
                    float clampedY = deltaY > 0 ? deltaY * 0.15f : deltaY;
                    // E.g. a 100 px pull downward moves the view only 15 px, while a 100 px pull
                    // upward moves it the full 100 px.
                    view.setTranslationY(clampedY);
                    return true;
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float velocityY = 0;
                if (velocityTracker != null) {
                    addMovement(event);
                    // With 1000 as the unit the velocity is in pixels per second; upward motion
                    // gives a negative value.
                    velocityTracker.computeCurrentVelocity(1000);
                    velocityY = velocityTracker.getYVelocity();
                    velocityTracker.recycle();
                    velocityTracker = null;
                }

                // Dismissal needs a real drag plus either more than half the height moved upward
                // or an upward speed above flingThreshold; e.g. with a height of 120, the
                // translation must go below -60.
                boolean pastHalfway = view.getTranslationY() < -view.getHeight() / 2f;
                boolean flung = velocityY < -flingThreshold;

                if (dragging && (pastHalfway || flung)) {
                    InGameNotifier.dismiss();
                } else {
                    // Springs back to the resting position. The null listener keeps an earlier
                    // animation listener from running at the end of this one.
                    view.animate().translationY(0).setDuration(200)
                            .setInterpolator(new OvershootInterpolator(0.8f))
                            .setListener(null).start();
                    // Restart auto-dismiss timer
                    NotificationEntry entry = InGameNotifier.currentNotification;
                    if (entry != null) {
                        long duration = entry.durationMillis;
                        InGameNotifier.mainHandler.removeCallbacks(InGameNotifier.dismissRunnable);
                        InGameNotifier.mainHandler.postDelayed(InGameNotifier.dismissRunnable, duration);
                    }
                }
                return true;
        }
        return false;
    }
}
