/* Stand-in for the VK ID SDK's captcha item type (a type bound only). */
package com.vk.id.captcha.contract.model;

public interface CaptchaItem {
}
