package com.vk.id;

/**
 * Provider that is used as source of user's authentication data
 */
public enum OAuth {
    /**
     * The constant name is local only. serverName is the value sent out, for example MAIL sends
     * "mail_ru".
     */
    VK("vkid"), MAIL("mail_ru"), OK("ok_ru");

    private final String serverName;

    OAuth(String serverName) {
        this.serverName = serverName;
    }

    /**
     * @return server-aware representation of the provider
     */
    public final String getServerName$vkid_release() {
        return serverName;
    }
}
