package app.reporting;

import android.graphics.Typeface;

/** Told whether the emoji font loaded. */
public interface CrashReporter {
    void onLoaded(Typeface emojiFont);

    void onFailed(Throwable error);
}
