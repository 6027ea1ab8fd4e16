package com.vk.id.captcha.contract;

import com.vk.id.captcha.contract.model.CaptchaItem;

import functions.Callback;

import java.util.List;

/**
 * Contract for clearing captcha content, or showing a list of captcha items along with an index
 * and a callback.
 */
public interface CaptchaCallback {
    void clear();

    void show(List<? extends CaptchaItem> items, int index, Callback callback);
}
