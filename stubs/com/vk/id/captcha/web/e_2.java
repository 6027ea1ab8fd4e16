/* Stand-in for the VK ID SDK's captcha page bridge (a sign-in service piece): hands page messages on. */
package com.vk.id.captcha.web;

import functions.UnaryFunction;

import org.json.JSONObject;

public final class e_2 {
    public final UnaryFunction onMessage;

    public e_2(UnaryFunction onMessage) {
        this.onMessage = onMessage;
    }

    public static void b(JSONObject message, e_2 bridge) {
        bridge.onMessage.invoke(message);
    }
}
