/*
 * Checked exception ClipImporter throws for files it cannot read as video or photo.
 */
package com.video.leep.video.enlightvideo.video.exception;

public class VideoSupportException extends Exception {
}
