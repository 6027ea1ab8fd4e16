package cachemeta;

import cache.CacheStore;

/** Where a pending load is written: a store and the key under it. */
public final class CacheRequest {
    public final CacheStore store;
    public final String key;

    public CacheRequest(CacheStore store, String key) {
        this.store = store;
        this.key = key;
    }
}
