package app.emojiloader;

import android.content.Context;
import android.graphics.Typeface;

import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;

import java.util.concurrent.Executor;

/** Fetches the emoji font from its font provider on the executor. */
public final class EmojiProcessor implements FontRequestWorker {
    public final Object lock = new Object();
    public Executor executor;
    private final Context context;
    private final FontRequest request;

    public EmojiProcessor(Context context, FontRequest request) {
        this.context = context;
        this.request = request;
    }

    @Override
    public void load(LoaderCallback callback) {
        Executor run;
        synchronized (lock) {
            run = executor;
        }
        run.execute(() -> {
            try {
                FontsContractCompat.FontFamilyResult result =
                        FontsContractCompat.fetchFonts(context, null, request);
                if (result.getStatusCode() != FontsContractCompat.FontFamilyResult.STATUS_OK
                        || result.getFonts().length == 0) {
                    throw new RuntimeException("fetchFonts failed (" + result.getStatusCode() + ")");
                }
                Typeface font = FontsContractCompat.buildTypeface(context, null, result.getFonts());
                if (font == null) {
                    throw new RuntimeException("Unable to open the emoji font.");
                }
                callback.onLoaded(font);
            } catch (Throwable t) {
                callback.onFailed(t);
            }
        });
    }
}
