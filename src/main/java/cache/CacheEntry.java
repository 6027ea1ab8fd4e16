package cache;

import java.util.HashMap;
import java.util.Map;

/** Key-value pairs kept for a session; guarded by the entry itself. */
public final class CacheEntry {
    public final Map<String, String> values = new HashMap<>();
}
