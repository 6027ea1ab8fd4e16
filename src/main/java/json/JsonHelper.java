package json;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * JSON helpers for the page's arguments.
 */
public abstract class JsonHelper {
    /** The object's top-level keys and values; JSON null becomes null. */
    public static HashMap<String, Object> toMap(JSONObject object) {
        HashMap<String, Object> map = new HashMap<>();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = object.opt(key);
            map.put(key, value == JSONObject.NULL ? null : value);
        }
        return map;
    }
}
