/*
 * Shows transient notification banners one at a time, on top of the current GameActivity's decor
 * view. Callers on any thread use showNotificationWithDuration, which picks a localized title by
 * type, clamps the display time and routes the entry to enqueue on the main thread. enqueue keeps
 * a bounded FIFO of distinct entries and calls showNext when nothing is showing. showNext builds
 * the banner, attaches it hidden and posts a follow-up task. The static fields are the shared
 * state that dismiss and SwipeDismissListener also read and change.
 */
package notification;


import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.gta.GameActivity;
import com.mobile.gta.GameApp;
import com.mobile.gta.R;

import app.tasks.AppTask;
import io.sentry.android.core.F_2;

import java.util.ArrayDeque;

import app.download.MainThreadTask;
import app.helpers.DispatchTask;

public abstract class InGameNotifier {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Pending entries, oldest first, never more than five. The entry on screen is not kept here.
     */
    public static final ArrayDeque<NotificationEntry> queue = new ArrayDeque<>();
    /**
     * The banner currently attached to the decor. SwipeDismissListener compares against it to
     * ignore touches on older views.
     */
    public static LinearLayout currentView;
    /**
     * Non-null while a notification is showing or being prepared; null tells enqueue to start
     * showNext.
     */
    public static NotificationEntry currentNotification;
    /**
     * Set while the slide-out runs, so that repeated dismiss calls and touches are ignored. Only
     * showNext clears it.
     */
    public static boolean dismissing;

    /**
     * Converts dp to whole pixels by rounding; e.g. 14 dp at density 2.0 gives 28 px.
     */
    public static int dpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    public static void enqueue(NotificationEntry entry) {
        // An entry equal to the one on screen or to one already queued is dropped. Equality
        // ignores duration.
        if (entry.equals(currentNotification)) return;

        // Do not allow duplicates
        ArrayDeque<NotificationEntry> notifierQueue = queue;
        if (notifierQueue.contains(entry)) return;

        // When the queue is full, the oldest pending entry is evicted; e.g. with five waiting, a
        // sixth pushes out the first.
        if (notifierQueue.size() >= 5) {
            notifierQueue.pollFirst();
        }
        notifierQueue.addLast(entry);
        // With nothing on screen the entry is shown at once; otherwise it waits in the queue.
        if (currentNotification == null) {
            showNext();
        }
    }

    public static void dismiss() {
        LinearLayout view = currentView;
        if (view == null || dismissing) return;

        dismissing = true;
        // Cancels the pending auto-dismiss so the timer cannot fire during or after the slide-out.
        mainHandler.removeCallbacks(dismissRunnable);

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // Moves the banner up by its height plus its top margin, which puts it fully above the
        // window's top edge.
        view.animate()
                .translationY(-(view.getHeight() + params.topMargin))
                .setDuration(200)
                .setInterpolator(new AccelerateInterpolator())
                .setListener(new SlideOutEndListener(view, 7))
                .start();
    }

    public static void showNotification(int type, CharSequence message) {
        showNotificationWithDuration(type, message, 2000);
    }

    public static void showNotificationWithDuration(int type, CharSequence message, long time) {
        // The message must be non-null. Worked example of the clamp below: 60 trimmed characters
        // with the default 2000 ms give max(2000, 5000) = 5000, under the 7000 cap; 200 characters
        // give 12000, cut to 7000; a requested 10000 ms with 200 characters gives min(12000,
        // 10000) = 10000.
        String msg = message.toString();

        Context context = GameApp.getInstance();
        String title;
        // NotificationType.ordinal selects the case: 0, 2 and 3 get the error, warning and success
        // titles, and any other value gets the info title.
        switch (NotificationType.ordinal(type)) {
            case 3:
                title = context.getString(R.string.notification_success);
                break;
            case 2:
                title = context.getString(R.string.notification_warning);
                break;
            case 0:
                title = context.getString(R.string.notification_error);
                break;
            default:
                title = context.getString(R.string.notification_info);
                break;
        }

        // 50 ms per character plus 2000 ms, capped at 7000 ms unless the requested time is longer
        time = Math.min(Math.max(time, msg.trim().length() * 50L + 2000L), Math.max(time, 7000L));

        // Build notification and show it
        final NotificationEntry entry = new NotificationEntry(msg, title, type, time);
        // The queue and views are touched only on the main thread; from other threads the entry is
        // posted to mainHandler inside a MainThreadTask.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            enqueue(entry);
        } else {
            mainHandler.post(new MainThreadTask(entry, 3));
        }
    }

    // Auto-dismiss callback, posted after each notification's duration.
    public static final AppTask dismissRunnable = new AppTask(8);

    // Main thread. Dequeue next notification and show it.
    public static void showNext() {
        ArrayDeque<NotificationEntry> notifierQueue = queue;
        // Taking the head also sets currentNotification, so an empty queue leaves nothing showing
        // and the next enqueue restarts the cycle.
        currentNotification = notifierQueue.pollFirst();
        if (currentNotification == null) return;

        GameActivity ga = GameActivity.currentInstance;
        // A missing, finishing or destroyed activity has no window to attach to. The entry is
        // logged and currentNotification is reset, so a later enqueue starts over.
        if (ga == null || ga.isFinishing() || ga.isDestroyed()) {
            F_2.p("Notifications", "No activity to show: " + currentNotification.message);
            // Drop the rest of the queue as well
            notifierQueue.clear();
            currentNotification = null;
            return;
        }

        ViewGroup decor = (ViewGroup) ga.getWindow().getDecorView();
        NotificationEntry entry = currentNotification;

        NotificationStyle style;
        // Uses the same type mapping as the title. Success, warning and error put white text on
        // their own background colour; info uses dark text instead.
        switch (NotificationType.ordinal(entry.category)) {
            case 3:
                style = new NotificationStyle(Color.rgb(97, 161, 23), Color.WHITE, R.drawable.ic_notification_success);
                break;
            case 2:
                style = new NotificationStyle(Color.rgb(238, 189, 34), Color.WHITE, R.drawable.ic_notification_warning);
                break;
            case 0:
                style = new NotificationStyle(Color.rgb(249, 66, 47), Color.WHITE, R.drawable.ic_notification_error);
                break;
            default:
                style = new NotificationStyle(Color.rgb(225, 225, 225), Color.rgb(33, 33, 33), R.drawable.ic_notification_info);
                break;
        }

        int textColor = style.textColor;
        LinearLayout container = new LinearLayout(ga);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER_VERTICAL);
        container.setPadding(
                dpToPx(ga, 18),
                dpToPx(ga, 14),
                dpToPx(ga, 18),
                dpToPx(ga, 14)
        );
        container.setElevation(dpToPx(ga, 6));

        GradientDrawable bg = new GradientDrawable();
        bg.setColor(style.backgroundColor);
        bg.setCornerRadius(dpToPx(ga, 14));
        container.setBackground(bg);

        ImageView iconView = new ImageView(ga);
        iconView.setImageResource(style.iconRes);
        iconView.setColorFilter(textColor);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
                dpToPx(ga, 30),
                dpToPx(ga, 30)
        );
        iconParams.setMarginEnd(dpToPx(ga, 14));
        container.addView(iconView, iconParams);

        LinearLayout textColumn = new LinearLayout(ga);
        textColumn.setOrientation(LinearLayout.VERTICAL);
        // Zero width with weight 1 makes the text column take all the space left after the icon.
        container.addView(textColumn, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        TextView titleView = new TextView(ga);
        titleView.setText(entry.title);
        titleView.setTextColor(textColor);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setMaxLines(2);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        textColumn.addView(titleView);

        TextView messageView = new TextView(ga);
        messageView.setText(entry.message);
        messageView.setTextColor(textColor);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        messageView.setPadding(0, dpToPx(ga, 2), 0, 0);
        textColumn.addView(messageView);

        container.setOnTouchListener(new SwipeDismissListener(ga));

        int padding = dpToPx(ga, 10);
        int maxPx = dpToPx(ga, 520);
        int measuredMax;
        // Before layout the decor width is 0, so the 520 dp cap is used. Otherwise the width is
        // the decor width minus 10 dp per side, at most 520 dp; e.g. a 1080 px decor at density 3
        // gives min(1020, 1560) = 1020.
        if (decor.getWidth() > 0) {
            measuredMax = decor.getWidth() - padding * 2;
        } else {
            measuredMax = maxPx;
        }
        int notifWidth = Math.min(measuredMax, maxPx);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(notifWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;

        int cutoutTop = 0;
        // Cutout insets exist only from API 28. On older versions the banner sits 8 dp below the
        // top.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowInsets insets = decor.getRootWindowInsets();
            DisplayCutout cutout = insets != null ? insets.getDisplayCutout() : null;
            if (cutout != null) {
                cutoutTop = cutout.getSafeInsetTop();
            }
        }
        params.topMargin = cutoutTop + dpToPx(ga, 8);

        // The banner is attached invisible. The task posted to the container at the end runs on a
        // later main-thread pass, after the view has been attached.
        container.setVisibility(View.INVISIBLE);
        decor.addView(container, params);
        container.bringToFront();
        currentView = container;
        // Reset only here, so the new banner accepts touches and dismiss calls again.
        dismissing = false;

        container.post(new DispatchTask(5, container, params));
    }
}
