/* Stand-in for the VK Android SDK (VKCaptchaDialog): a plain dialog showing an error's captcha. */
package com.vk.sdk;

import android.app.AlertDialog;

import com.vk.sdk.api.VKError;

public class VKCaptchaDialog {

    private final VKError captchaError;

    public VKCaptchaDialog(VKError captchaError) {
        this.captchaError = captchaError;
    }

    public void show() {
        new AlertDialog.Builder(VKUIHelper.activity)
                .setTitle(captchaError.errorMessage)
                .setMessage(captchaError.captchaImg)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
