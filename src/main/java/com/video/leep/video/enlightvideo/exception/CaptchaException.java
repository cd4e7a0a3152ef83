package com.video.leep.video.enlightvideo.exception;

/**
 * A server asks the user to solve a captcha at the given page first.
 */
public class CaptchaException extends Exception {
    private final String captchaUrl;

    public CaptchaException(String captchaUrl) {
        this.captchaUrl = captchaUrl;
    }

    public String getCaptchaUrl() {
        return captchaUrl;
    }
}
