/*
 * A width and height pair, fixed once built.
 */
package com.video.leep.video.enlightvideo.camera;

public class PreviewSize {
    public final int width;
    public final int height;

    public PreviewSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
