package app.tasks;

import app.bridge.AnalyticsLogger;

import com.mobile.gta.GameActivity;

import notification.DeviceInfo;
import notification.InGameNotifier;

/**
 * Small app tasks chosen by kind: 3 the game page has loaded, so the bridge is ready again; 4 the
 * system bars are hidden again; 6 the page hears that the downloads are done and unpacking runs;
 * 7 the device facts (GPU tier) are computed ahead of use; 8 the shown notification is dismissed.
 */
public final class AppTask implements Runnable {
    public final int kind;

    public AppTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        GameActivity activity = GameActivity.currentInstance;
        switch (kind) {
            case 3:
                if (activity != null) {
                    activity.webBridge.ready = true;
                }
                break;
            case 4:
                if (activity != null) {
                    activity.hideSystemUi();
                }
                break;
            case 6:
                AnalyticsLogger.logEvent("filesUnpacking");
                break;
            case 7:
                DeviceInfo.getDeviceInfo();
                break;
            default:
                InGameNotifier.dismiss();
                break;
        }
    }
}
