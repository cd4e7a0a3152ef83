/*
 * Checked exception ClipImporter throws when the project would exceed MAX_PROJECT_DURATION_MS.
 */
package com.video.leep.video.enlightvideo.video.exception;

public class VideoMaxDurationException extends Exception {
}
