/* Stand-in for the VK ID sign-in SDK's authorization parameters; none are set. */
package com.vk.id.auth;

public final class VKIDAuthParams {
    public static final class Builder {
        public VKIDAuthParams build() {
            return new VKIDAuthParams();
        }
    }
}
