package app.emoji;

import android.content.Context;

/** The emoji font setup: the context its font is looked up with. */
public final class EmojiConfigHolder {
    public final Context context;

    public EmojiConfigHolder(Context context) {
        this.context = context;
    }
}
