/*
 * Packs a small deferred action into a Runnable: an int code picks the branch in run, and two
 * untyped slots carry its arguments, each cast to the type that branch expects. Codes 0 to 10
 * cover opening a Telegram link, finishing a scheduler job, showing in-game notifications, showing
 * a popup, animating a notification in, reporting a result and forwarding to captcha helpers. Any
 * other code runs a high-priority upload and then releases a latch. A code paired with the wrong
 * argument types only shows up as a ClassCastException inside run.
 */
package app.helpers;

import android.app.Activity;
import android.app.job.JobParameters;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.webkit.WebResourceError;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.mobile.gta.GameActivity;
import com.vk.id.captcha.c.f_2;
import com.vk.id.captcha.web.VKCaptchaWebViewActivity;
import com.vk.id.captcha.web.e_2;
import com.vk.id.captcha.web.g_2;

import app.download.FileSyncManager;
import callbacks.ResultListener;
import delivery.DeliveryPriority;
import functions.UnaryFunction;
import holders.ValueHolder;
import notification.InGameNotifier;
import notification.KeyboardHeightPopup;
import runtime.DeliveryContext;
import runtime.DeliveryRuntime;
import support.CrashReporter;
import sync.DeliveryScheduler;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

/** Runs one of several small deferred actions, chosen by {@code action}. */
public final class DispatchTask implements Runnable {
    /**
     * Branch selector read by run; any value outside 0 to 10 falls to the upload branch.
     */
    public final int action;
    /**
     * Argument slots with no fixed type; their meaning depends on action, and run casts them
     * without checking.
     */
    public final Object first;
    public final Object second;

    public DispatchTask(int action, Object first, Object second) {
        this.action = action;
        this.first = first;
        this.second = second;
    }

    /**
     * Takes the String argument first in the parameter list, but it still lands in first, so run
     * sees the same layout as with the other constructor.
     */
    public DispatchTask(String first, int action, Object second) {
        this.action = action;
        this.second = second;
        this.first = first;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                // Open the bot in the Telegram app, falling back to the web link.
                String startParam = (String) first;
                Context context = (GameActivity) second;
                // The tg scheme intent is tried first, and the https link only when no activity
                // handles it; if that also fails the error is reported, so run never propagates
                // ActivityNotFoundException.
                Intent appIntent = new Intent("android.intent.action.VIEW",
                        Uri.parse("tg://resolve?domain=sample_login_helper&start=".concat(startParam)));
                Intent webIntent = new Intent("android.intent.action.VIEW",
                        Uri.parse("https://t.me/sample_login_helper?start=".concat(startParam)));
                try {
                    context.startActivity(appIntent);
                } catch (ActivityNotFoundException e) {
                    try {
                        context.startActivity(webIntent);
                    } catch (ActivityNotFoundException webError) {
                        CrashReporter.reportException(webError);
                    }
                }
                break;
            }
            // Tells the job service the job is done; false asks the scheduler not to reschedule
            // it.
            case 1:
                ((JobInfoSchedulerService) first).jobFinished((JobParameters) second, false);
                break;
            case 2:
                // first is appended after the localized message as its detail, and the
                // notification stays for 3500 ms.
                InGameNotifier.showNotificationWithDuration(1, ((FileSyncManager) second).activity.getString(R.string.not_enough_space) + first, 3500L);
                break;
            case 3:
                // Unlike case 2, the FileSyncManager is in first and the exception in second; the
                // exception's toString is appended to the message.
                InGameNotifier.showNotificationWithDuration(1, ((FileSyncManager) first).activity.getString(R.string.file_sync_error) + ((Exception) second), 3500L);
                break;
            case 4: {
                PopupWindow window = (KeyboardHeightPopup) first;
                View view = (View) second;
                Activity activity = (Activity) view.getContext();
                // A popup cannot be attached to the window of a finishing or destroyed activity,
                // so the show is skipped in that case.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    window.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
                }
                break;
            }
            case 5: {
                LinearLayout view = (LinearLayout) first;
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) second;
                // If another notification has replaced this view since the task was posted, the
                // stale task does nothing.
                if (InGameNotifier.currentView != view) break;
                // Slide the notification in from above, then schedule its dismissal.
                view.setTranslationY(-(view.getHeight() + lp.topMargin));
                view.setVisibility(View.VISIBLE);
                // The start offset is height plus top margin so the view sits fully above its
                // margin; for example height 120 and margin 24 give -144, animated back to 0 over
                // 400 ms with a slight overshoot.
                view.animate().translationY(0F).setDuration(400L).setInterpolator(new OvershootInterpolator(0.8F)).setListener(null).start();
                long duration = InGameNotifier.currentNotification.durationMillis;
                // Removing any pending dismissal first keeps a single timer, so the new
                // notification gets its full duration instead of being cut off by an earlier one.
                InGameNotifier.mainHandler.removeCallbacks(InGameNotifier.dismissRunnable);
                InGameNotifier.mainHandler.postDelayed(InGameNotifier.dismissRunnable, duration);
                break;
            }
            // Reports first as the result string, with the flag false.
            case 6: {
                ((ResultListener) second).onResult((String) first, false);
                break;
            }
            // Cases 7 to 10 only forward the two slots, cast, to static helpers on the captcha
            // classes.
            case 7:
                f_2.a((UnaryFunction) first, (ArrayList) second);
                break;
            case 8: {
                VKCaptchaWebViewActivity.l((VKCaptchaWebViewActivity) second, (String) first);
                break;
            }
            case 9:
                e_2.b((JSONObject) first, (e_2) second);
                break;
            case 10: {
                g_2.c((g_2) first, (WebResourceError) second);
                break;
            }
            default: {
                DeliveryScheduler scheduler = (DeliveryScheduler) first;
                CountDownLatch latch = (CountDownLatch) second;
                try {
                    ValueHolder holder = scheduler.holder;
                    // Derives a context with HIGHEST priority from the one stored in the
                    // scheduler's holder before uploading; any exception, including a cast
                    // failure, is swallowed.
                    DeliveryContext context = ((DeliveryContext) holder.value).withPriority(DeliveryPriority.HIGHEST);
                    DeliveryRuntime.getInstance().uploader.upload(context, 1);
                } catch (Exception e) {
                    // Failures are ignored; the latch is released either way.
                }
                // Counting down after the try block means a thread waiting on the latch is
                // released whether or not the upload succeeded.
                latch.countDown();
                break;
            }
        }
    }
}
