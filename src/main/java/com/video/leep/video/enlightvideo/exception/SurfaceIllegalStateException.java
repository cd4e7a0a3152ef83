/*
 * Checked exception with no message or fields, so its type alone tells callers what happened.
 */
package com.video.leep.video.enlightvideo.exception;

public class SurfaceIllegalStateException extends Exception {
}
