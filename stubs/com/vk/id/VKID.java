/*
 * Stand-in for the VK ID sign-in SDK: no sign-in service is reached; authorize reports to the
 * callback that the user is not signed in.
 */
package com.vk.id;

import android.app.Activity;
import android.content.Context;

import com.vk.id.auth.VKIDAuthCallback;
import com.vk.id.auth.VKIDAuthParams;

public final class VKID {
    public static final Companion Companion = new Companion();
    private static VKID instance;
    /** A failure the next init throws; only a test sets it. */
    public static RuntimeException initFailure;
    public final Context context;

    private VKID(Context context) {
        this.context = context;
    }

    public static VKID getInstance() {
        if (instance == null) {
            throw new IllegalStateException("VKID is not initialized");
        }
        return instance;
    }

    public void authorize(Activity activity, VKIDAuthCallback callback, VKIDAuthParams params) {
        callback.onFail("not signed in");
    }

    public static final class Companion {
        public void init(Context context) {
            RuntimeException failure = initFailure;
            initFailure = null;
            instance = null;
            if (failure != null) {
                throw failure;
            }
            instance = new VKID(context.getApplicationContext());
        }
    }
}
