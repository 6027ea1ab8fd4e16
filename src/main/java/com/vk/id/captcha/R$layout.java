/*
 * Constant layout resource identifiers of the captcha package, for Android inflation.
 */
package com.vk.id.captcha;

public abstract class R$layout {
    public static final int vk_captcha_no_internet_fragment = 2131492997;
    public static final int vkcaptcha_activity = 2131492998;
}
