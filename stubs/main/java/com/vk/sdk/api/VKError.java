/* Stand-in for the VK Android SDK (VKError): only the members this project calls. */
package com.vk.sdk.api;

public class VKError {

    public final int errorCode;
    public final String errorMessage;
    /** The captcha image to show, for a captcha error. */
    public String captchaImg;

    public VKError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
