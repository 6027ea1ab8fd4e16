package app.emojiloader;

import android.graphics.Typeface;

/** Told whether the emoji font loaded. */
public interface EmojiFontCallback {
    void onLoaded(Typeface emojiFont);

    void onFailed(Throwable error);
}
