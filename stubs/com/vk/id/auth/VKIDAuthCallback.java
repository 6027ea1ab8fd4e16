/* Stand-in for the VK ID sign-in SDK's result callback: its default logs a failed sign-in. */
package com.vk.id.auth;

import android.util.Log;

public interface VKIDAuthCallback {
    default void onFail(String description) {
        Log.w("VKID", "Sign-in failed: " + description);
    }
}
