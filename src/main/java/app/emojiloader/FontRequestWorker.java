package app.emojiloader;

/** Loads a font and tells the callback how it went. */
public interface FontRequestWorker {
    void load(LoaderCallback callback);
}
