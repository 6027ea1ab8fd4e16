/* Stand-in for the crash-reporting SDK's native scope: keeps the tags that native crash reports carry. */
package io.sentry.ndk;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class NativeScope {
    public static final Map<String, String> tags = new ConcurrentHashMap<>();

    public static void nativeSetTag(String key, String value) {
        tags.put(key, value);
    }
}
