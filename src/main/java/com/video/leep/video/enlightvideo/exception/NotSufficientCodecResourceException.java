/*
 * Checked exception with no message, cause or fields; only its type carries meaning.
 */
package com.video.leep.video.enlightvideo.exception;

public class NotSufficientCodecResourceException extends Exception {
}
