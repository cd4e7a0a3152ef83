package com.video.leep.video.enlightvideo.exception;

/**
 * A server answered with an error; the message is its text.
 */
public class ServerException extends Exception {
    public ServerException(String message) {
        super(message);
    }
}
