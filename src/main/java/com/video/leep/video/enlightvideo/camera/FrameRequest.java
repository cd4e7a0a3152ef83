package com.video.leep.video.enlightvideo.camera;

import android.graphics.Bitmap;

/**
 * A request for one preview frame as a bitmap, answered through the snapshot listener.
 */
public class FrameRequest implements CameraGLView.BitmapCallback {
    private final SnapshotListener listener;

    public FrameRequest(SnapshotListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBitmap(Bitmap bitmap) {
        listener.onSnapshot(bitmap);
    }
}
