package com.vk.id.captcha.contract;

import com.vk.id.captcha.contract.model.CaptchaModel;

import functions.Callback;

/**
 * View contract, typed by captcha model, to reset, show a captcha with a callback, or show an
 * integer error.
 */
public interface CaptchaView<T extends CaptchaModel> {
    void reset();

    void showCaptcha(Callback callback);

    void showError(int error);
}
