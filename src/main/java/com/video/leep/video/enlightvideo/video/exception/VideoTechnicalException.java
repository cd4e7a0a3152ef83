/*
 * Checked exception ClipImporter wraps around database and runtime failures while saving clips.
 */
package com.video.leep.video.enlightvideo.video.exception;

public class VideoTechnicalException extends Exception {
    public VideoTechnicalException(Throwable cause) {
        super(cause);
    }
}
