package com.vk.id.auth;

/**
 * Prompt for the user representing the auth flow UI (web) variants
 */
public enum Prompt {
    /**
     * Declaration order fixes the ordinals: BLANK is 0, LOGIN is 1, CONSENT is 2.
     */
    BLANK, LOGIN, CONSENT
}
