package app.tasks;

import android.content.Context;

import app.helpers.SupportUtils;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Records the proxy notification choice in the messaging preferences, which marks the setup as
 * done for UiUtils.initProxyNotification, then completes the task.
 */
public final class ProxyNotificationSetup implements Runnable {
    private final Context context;
    private final boolean enabled;
    private final TaskCompletionSource<Void> source;

    public ProxyNotificationSetup(Context context, boolean enabled, TaskCompletionSource<Void> source) {
        this.context = context;
        this.enabled = enabled;
        this.source = source;
    }

    @Override
    public void run() {
        try {
            SupportUtils.getMessagingPreferences(context).edit()
                    .putBoolean("proxy_notification_initialized", true)
                    .putBoolean("proxy_notification_enabled", enabled)
                    .apply();
        } finally {
            source.trySetResult(null);
        }
    }
}
