/*
 * Constant integer view identifiers of the captcha package, as Android resources define them for
 * finding views in layouts.
 */
package com.vk.id.captcha;

public abstract class R$id {
    public static final int antenna = 2131296341;
    public static final int progress_bar = 2131296662;
    public static final int retry_btn = 2131296671;
    public static final int vkid_logo = 2131296824;
    public static final int webview = 2131296825;
}
