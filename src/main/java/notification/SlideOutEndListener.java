package notification;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Animation end listener; kind 7 ends a notification's slide-out: the card is removed, the current
 * entry cleared and the next one shown.
 */
public final class SlideOutEndListener extends AnimatorListenerAdapter {
    public final View view;
    public final int kind;

    public SlideOutEndListener(View view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        if (InGameNotifier.currentView == view) {
            InGameNotifier.currentView = null;
        }
        InGameNotifier.currentNotification = null;
        InGameNotifier.showNext();
    }
}
