/*
 * Checked exception with no message or data; callers can tell it apart only by type.
 */
package com.video.leep.video.enlightvideo.exception;

public class AudioFileNotFoundException extends Exception {
}
