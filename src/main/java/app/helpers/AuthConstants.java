/*
 * Holds two shared static callbacks: a VK ID auth callback and a ResultCallback created with 18.
 */
package app.helpers;

import results.ResultCallback;

public abstract class AuthConstants {
    public static final AuthCallbackImpl callback = new AuthCallbackImpl();
    public static final ResultCallback credentialCallback = new ResultCallback(18);
}
