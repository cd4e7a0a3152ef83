/*
 * Orders camera sizes by their Manhattan distance to a target, so sorting puts the closest size
 * first. For a target of 1280x720, 1280x960 scores 240 and 1920x1080 scores 1000.
 */
package com.video.leep.video.enlightvideo.camera;

import android.hardware.Camera;

import java.util.Comparator;

final class SizeComparator implements Comparator<Camera.Size> {

    final int targetWidth;
    final int targetHeight;

    SizeComparator(int width, int height) {
        this.targetWidth = width;
        this.targetHeight = height;
    }

    private int sizeDistance(Camera.Size size) {
        return Math.abs(this.targetWidth - size.width) + Math.abs
                (this.targetHeight - size.height);
    }

    @Override
    public int compare(Camera.Size l, Camera.Size r) {
        return sizeDistance(l) - sizeDistance(r);
    }
}
