package common;

import android.os.Handler;
import android.os.Looper;

import app.bridge.AnalyticsLogger;
import app.files.PendingFile;

import transfer.DownloadRequest;

import update.UpdateManager;

/**
 * Kind 18 (the only one used): the update download's outcome. Completed, the update is pending and
 * its installer opens; failed, the page is told.
 */
public final class DownloadListener implements DownloadRequest.Listener {
    public final int kind;

    public DownloadListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onComplete() {
        PendingFile.pending = true;
        UpdateManager.inProgress = false;
        new Handler(Looper.getMainLooper()).post(PendingFile::process);
    }

    @Override
    public void onError(Exception error) {
        error.printStackTrace();
        UpdateManager.failed = true;
        UpdateManager.inProgress = false;
        AnalyticsLogger.logEvent("updateFailed", String.valueOf(error));
    }
}
