/*
 * Constant drawable resource identifiers of the captcha package, for Android resource lookups.
 */
package com.vk.id.captcha;

public abstract class R$drawable {
    public static final int antenna = 2131230839;
    public static final int logo_vkid = 2131230907;
}
