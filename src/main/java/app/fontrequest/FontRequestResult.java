package app.fontrequest;

import app.emojiloader.FontRequestWorker;

/** A font provider found for the emoji font, with the worker that loads it. */
public final class FontRequestResult {
    public final FontRequestWorker worker;

    public FontRequestResult(FontRequestWorker worker) {
        this.worker = worker;
    }
}
