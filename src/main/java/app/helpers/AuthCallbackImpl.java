/*
 * Declares a final VK ID auth callback type with no members of its own.
 */
package app.helpers;

import com.vk.id.auth.VKIDAuthCallback;

public final class AuthCallbackImpl implements VKIDAuthCallback {
}
