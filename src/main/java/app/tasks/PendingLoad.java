package app.tasks;

import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;

import cache.CacheEntry;
import cachemeta.CacheRequest;

/**
 * Values waiting to be written: the entry is marked when it changed since the last write, and
 * pendingTask holds the queued write (MainThreadTask kind 5), if any.
 */
public final class PendingLoad {
    public final AtomicReference<Runnable> pendingTask = new AtomicReference<>();
    public final AtomicMarkableReference<CacheEntry> entryRef =
            new AtomicMarkableReference<>(new CacheEntry(), false);
    public final CacheRequest request;
    /** The values are internal ones. */
    public final boolean flag;

    public PendingLoad(CacheRequest request, boolean flag) {
        this.request = request;
        this.flag = flag;
    }
}
