/*
 * Checked exception carrying no message or values; catch blocks can only match its type.
 */
package com.video.leep.video.enlightvideo.exception;

public class VideoShortDurationException extends Exception {
}
