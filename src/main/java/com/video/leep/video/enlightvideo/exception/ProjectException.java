package com.video.leep.video.enlightvideo.exception;

/**
 * A project can't be processed; shown under the given title with the message as its text.
 */
public class ProjectException extends Exception {
    private final int titleResId;

    public ProjectException(int titleResId, String message) {
        super(message);
        this.titleResId = titleResId;
    }

    public int getTitleResId() {
        return titleResId;
    }
}
