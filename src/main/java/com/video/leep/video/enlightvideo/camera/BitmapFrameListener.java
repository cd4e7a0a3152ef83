package com.video.leep.video.enlightvideo.camera;

import android.graphics.Bitmap;

class BitmapFrameListener implements FrameListener {

    final CameraGLView view;

    BitmapFrameListener(CameraGLView view) {
        this.view = view;
    }

    @Override
    public void onFrame(final PreviewFrame frame) {
        final Bitmap bitmap = frame.toBitmap();
        if ((bitmap != null) && (view.bitmapCallback != null)) {
            // The bitmap is handed over on the view's thread. The callback fires once and is then
            // cleared, so later frames, even those already posted, are dropped until a new
            // callback is set.
            view.post(new Runnable() {
                @Override
                public void run() {
                    if (view.bitmapCallback != null) view.bitmapCallback.onBitmap(bitmap);
                    view.bitmapCallback = null;
                }
            });
        }
    }
}
