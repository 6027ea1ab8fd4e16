package handlers;

import app.bridge.AnalyticsLogger;

import transfer.DownloadRequest;

/** Kind 28 (the only one used): the update download's progress to the page, once per whole percent. */
public final class RequestHandler implements DownloadRequest.ProgressListener {
    public final DownloadRequest request;
    public final int kind;
    private int percent = -1;

    public RequestHandler(DownloadRequest request, int kind) {
        this.request = request;
        this.kind = kind;
    }

    @Override
    public void onProgress(long done, long total) {
        int now = total > 0 ? (int) (done * 100 / total) : 0;
        if (now != percent) {
            percent = now;
            AnalyticsLogger.logEvent("updateProgress", now);
        }
    }
}
