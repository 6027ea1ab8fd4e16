package app.emojiloader;

import android.graphics.Typeface;

import java.util.concurrent.ThreadPoolExecutor;

/** Hands the font load's outcome on to the callback, then shuts the loading pool down. */
public final class LoaderCallback {
    private final EmojiFontCallback callback;
    private final ThreadPoolExecutor pool;

    public LoaderCallback(EmojiFontCallback callback, ThreadPoolExecutor pool) {
        this.callback = callback;
        this.pool = pool;
    }

    public void onLoaded(Typeface font) {
        try {
            callback.onLoaded(font);
        } finally {
            pool.shutdown();
        }
    }

    public void onFailed(Throwable error) {
        try {
            callback.onFailed(error);
        } finally {
            pool.shutdown();
        }
    }
}
