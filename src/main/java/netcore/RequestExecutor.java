package netcore;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import app.download.FileSyncManager;
import app.download.MainThreadTask;

import netrequest.UrlRequest;

import support.CrashReporter;

/**
 * A request's outcome. Kind 22 (the only one used): the parsed response goes to the callback; a
 * failure posts the "file list" toast (MainThreadTask 1) for the target FileSyncManager. The last
 * constructor argument is false for every caller and changes nothing.
 */
public final class RequestExecutor {
    /** Receives a request's parsed response. */
    public interface ResultCallback {
        void onResult(Object result);
    }

    private static BlockingQueue<UrlRequest> queue;
    public final Object target;
    public final ResultCallback callback;
    public final int kind;

    public RequestExecutor(Object target, ResultCallback callback, int kind, boolean unused) {
        this.target = target;
        this.callback = callback;
        this.kind = kind;
    }

    /** The queue of requests, run one after another on a background thread. */
    public static synchronized BlockingQueue<UrlRequest> getQueue() {
        if (queue == null) {
            BlockingQueue<UrlRequest> requests = new LinkedBlockingQueue<>();
            Thread worker = new Thread(() -> {
                while (true) {
                    try {
                        requests.take().execute();
                    } catch (InterruptedException e) {
                        return;
                    } catch (RuntimeException e) {
                        CrashReporter.reportException(e);
                    }
                }
            }, "RequestExecutor");
            worker.setDaemon(true);
            worker.start();
            queue = requests;
        }
        return queue;
    }

    public void onResponse(Object result) {
        callback.onResult(result);
    }

    public void onFailure(Exception error) {
        error.printStackTrace();
        ((FileSyncManager) target).activity.runOnUiThread(new MainThreadTask(this, 1));
    }
}
