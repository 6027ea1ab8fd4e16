package notification;

import java.util.HashMap;

/**
 * Maps network status keys to their string resource ids.
 */
public abstract class MessageResources {

    /**
     * Filled once in the static initializer. get returns null for a key not listed here, so
     * callers must handle a missing id.
     */
    public static final HashMap<String, Integer> messageResIds = new HashMap<String, Integer>();

    static {
        messageResIds.put("net_connecting", 2131820841);
        messageResIds.put("net_connected", 2131820840);
        messageResIds.put("net_connection_attempt_failed", 2131820842);
        messageResIds.put("net_full_server", 2131820845);
        messageResIds.put("net_server_closed_connection", 2131820848);
        messageResIds.put("net_server_restarting", 2131820849);
        messageResIds.put("net_incorrect_version", 2131820846);
        messageResIds.put("net_bad_nickname", 2131820838);
        messageResIds.put("net_bad_mod_version", 2131820837);
        messageResIds.put("net_bad_player_id", 2131820839);
        messageResIds.put("net_encryption_failed", 2131820844);
        messageResIds.put("net_wrong_password", 2131820851);
        messageResIds.put("net_voice_muted", 2131820850);
        messageResIds.put("net_loading_world", 2131820847);
        messageResIds.put("net_connection_lost", 2131820843);
    }

}
