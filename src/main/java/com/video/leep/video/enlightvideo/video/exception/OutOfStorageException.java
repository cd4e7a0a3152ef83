/*
 * Checked exception ClipImporter throws when free space falls below MIN_FREE_SPACE_MB.
 */
package com.video.leep.video.enlightvideo.video.exception;

public class OutOfStorageException extends Exception {
    public OutOfStorageException() {
    }

    public OutOfStorageException(Throwable cause) {
        super(cause);
    }
}
