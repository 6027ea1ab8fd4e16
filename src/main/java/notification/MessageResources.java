/*
 * Builds a fixed lookup from fifteen network status keys to string resources once, when the class
 * loads, so status text can be localized by key. The map is filled in the static initializer, so
 * every entry is present before any code can read the field. A key that is not listed makes get
 * return null, and unboxing that null to int throws, so callers need a containsKey check or a
 * fallback for unknown keys.
 */
package notification;

import com.mobile.gta.R;

import java.util.HashMap;

/**
 * Maps network status keys to their string resource ids.
 */
public abstract class MessageResources {

    public static final HashMap<String, Integer> messageResIds = new HashMap<String, Integer>();

    static {
        messageResIds.put("net_connecting", R.string.net_connecting);
        messageResIds.put("net_connected", R.string.net_connected);
        messageResIds.put("net_connection_attempt_failed", R.string.net_connection_attempt_failed);
        messageResIds.put("net_full_server", R.string.net_full_server);
        messageResIds.put("net_server_closed_connection", R.string.net_server_closed_connection);
        messageResIds.put("net_server_restarting", R.string.net_server_restarting);
        messageResIds.put("net_incorrect_version", R.string.net_incorrect_version);
        messageResIds.put("net_bad_nickname", R.string.net_bad_nickname);
        messageResIds.put("net_bad_mod_version", R.string.net_bad_mod_version);
        messageResIds.put("net_bad_player_id", R.string.net_bad_player_id);
        messageResIds.put("net_encryption_failed", R.string.net_encryption_failed);
        messageResIds.put("net_wrong_password", R.string.net_wrong_password);
        messageResIds.put("net_voice_muted", R.string.net_voice_muted);
        messageResIds.put("net_loading_world", R.string.net_loading_world);
        messageResIds.put("net_connection_lost", R.string.net_connection_lost);
    }

}
