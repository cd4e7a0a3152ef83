package com.video.leep.video.enlightvideo.exception;

/**
 * An audio file whose format cannot be decoded (no audio track, or no decoder for it).
 */
public class UnsupportedAudioFileFormatException extends Exception {
    public UnsupportedAudioFileFormatException(String message) {
        super(message);
    }
}
