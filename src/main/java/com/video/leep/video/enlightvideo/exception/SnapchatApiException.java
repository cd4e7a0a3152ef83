package com.video.leep.video.enlightvideo.exception;

/**
 * Snapchat's service refused a login or an upload.
 */
public class SnapchatApiException extends Exception {
    public SnapchatApiException(String message) {
        super(message);
    }
}
