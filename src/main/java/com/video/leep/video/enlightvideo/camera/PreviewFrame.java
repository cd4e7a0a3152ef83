/*
 * Holds one raw camera preview buffer with its size, pixel format, orientation in degrees and
 * camera facing. toBitmap converts an NV21 buffer to opaque ARGB pixels one at a time. It writes
 * each pixel straight into its rotated place (0, 90, 180 or 270; any other value is treated as 0).
 * For the front camera it then flips the pixel across the output width, and wraps the array in a
 * bitmap.
 */
package com.video.leep.video.enlightvideo.camera;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.hardware.Camera;

/**
 * One camera preview frame. As a bitmap it is turned upright by the orientation and, from the
 * front camera, mirrored as the preview shows it.
 */
public class PreviewFrame {
    private final byte[] data;
    private final int width;
    private final int height;
    private final int format;
    private final int orientation;
    private final int facing;

    public PreviewFrame(byte[] data, int width, int height, int format, int orientation, int facing) {
        this.data = data;
        this.width = width;
        this.height = height;
        this.format = format;
        this.orientation = orientation;
        this.facing = facing;
    }

    /** Null unless the frame is a whole NV21 image. */
    public Bitmap toBitmap() {
        // NV21 is a full-size luma plane followed by a half-height plane of interleaved chroma
        // pairs, so width*height*3/2 bytes are needed; 640x480 needs 460800, and a shorter buffer
        // gives null.
        if (format != ImageFormat.NV21 || data == null || data.length < width * height * 3 / 2) return null;
        // A quarter turn swaps the output's width and height.
        boolean swap = orientation == 90 || orientation == 270;
        int outW = swap ? height : width;
        int outH = swap ? width : height;
        int[] out = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int lum = data[y * width + x] & 0xff;
                // Each 2x2 block of luma shares one chroma pair at row y/2 and even column x&~1;
                // pixel (5,3) of a 640-wide frame reads index 307200 + 640 + 4.
                int uv = width * height + (y >> 1) * width + (x & ~1);
                // NV21 stores V before U in each pair.
                int v = (data[uv] & 0xff) - 128;
                int u = (data[uv + 1] & 0xff) - 128;
                int r = clamp(lum + 1.402f * v);
                int g = clamp(lum - 0.344f * u - 0.714f * v);
                int b = clamp(lum + 1.772f * u);
                int ox, oy;
                // For 90 the source column becomes the output row; in a 4x2 frame, pixel (0,0)
                // lands at (1,0).
                if (orientation == 90) {
                    ox = height - 1 - y;
                    oy = x;
                } else if (orientation == 180) {
                    ox = width - 1 - x;
                    oy = height - 1 - y;
                } else if (orientation == 270) {
                    ox = y;
                    oy = width - 1 - x;
                } else {
                    ox = x;
                    oy = y;
                }
                // The mirror comes after the rotation, so it always flips across the output width.
                if (facing == Camera.CameraInfo.CAMERA_FACING_FRONT) ox = outW - 1 - ox;
                out[oy * outW + ox] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        return Bitmap.createBitmap(out, outW, outH, Bitmap.Config.ARGB_8888);
    }

    /**
     * Bounds first, then truncation toward zero: 254.9 gives 254.
     */
    private static int clamp(float value) {
        return value < 0 ? 0 : value > 255 ? 255 : (int) value;
    }
}
