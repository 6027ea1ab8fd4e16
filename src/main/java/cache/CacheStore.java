package cache;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONObject;

/** Writes key-value pairs as a JSON file per key in its folder. */
public final class CacheStore {
    public final File dir;

    public CacheStore(File dir) {
        this.dir = dir;
    }

    /** Writes values to "key.json", or "key.internal.json" for internal ones. */
    public void write(String key, Map<String, String> values, boolean internal) {
        dir.mkdirs();
        File file = new File(dir, key + (internal ? ".internal.json" : ".json"));
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new JSONObject(values).toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.w("CacheStore", "Failed to write " + file, e);
        }
    }
}
