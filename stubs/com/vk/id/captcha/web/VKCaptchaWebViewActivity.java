/* Stand-in for the VK ID SDK's captcha screen (a sign-in service piece): it returns the token it got. */
package com.vk.id.captcha.web;

import android.app.Activity;
import android.content.Intent;

public class VKCaptchaWebViewActivity extends Activity {
    /** Finishes with the solved captcha's token as the result. */
    public static void l(VKCaptchaWebViewActivity activity, String token) {
        activity.setResult(RESULT_OK, new Intent().putExtra("token", token));
        activity.finish();
    }
}
