package com.video.leep.video.enlightvideo.entity;

/**
 * The camera's record modes. The value is the mode's index in the camera screen's mode picker.
 */
public enum RecordMode {
    VIDEO(0),
    TIME_LAPSE(1),
    STOP_MO(2),
    PHOTO(3);

    private final int value;

    RecordMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
