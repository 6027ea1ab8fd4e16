package app.emojiloader;

import android.graphics.Typeface;

import java.util.concurrent.ThreadPoolExecutor;

import app.reporting.CrashReporter;

/** Hands the font load's outcome on to the reporter, then shuts the loading pool down. */
public final class LoaderCallback {
    private final CrashReporter reporter;
    private final ThreadPoolExecutor pool;

    public LoaderCallback(CrashReporter reporter, ThreadPoolExecutor pool) {
        this.reporter = reporter;
        this.pool = pool;
    }

    public void onLoaded(Typeface font) {
        try {
            reporter.onLoaded(font);
        } finally {
            pool.shutdown();
        }
    }

    public void onFailed(Throwable error) {
        try {
            reporter.onFailed(error);
        } finally {
            pool.shutdown();
        }
    }
}
