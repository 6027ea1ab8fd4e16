package app.tasks;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import io.sentry.y1_2;

/**
 * Activity lifecycle callbacks; kind 2 keeps each lifecycle step as a breadcrumb in the crash
 * reporter, such as "GameActivity.resumed".
 */
public final class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {
    public final Application application;
    public final int kind;

    public ActivityCallbacks(Application application, int kind) {
        this.application = application;
        this.kind = kind;
    }

    private void breadcrumb(Activity activity, String step) {
        y1_2.addBreadcrumb(activity.getClass().getSimpleName() + "." + step);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        breadcrumb(activity, "created");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        breadcrumb(activity, "started");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        breadcrumb(activity, "resumed");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        breadcrumb(activity, "paused");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        breadcrumb(activity, "stopped");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        breadcrumb(activity, "destroyed");
    }
}
