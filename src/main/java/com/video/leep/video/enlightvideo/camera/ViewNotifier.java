/*
 * Tells the view's preview listener that the preview is ready, and does nothing when no listener
 * is set.
 */
package com.video.leep.video.enlightvideo.camera;

class ViewNotifier implements Runnable {

    final CameraGLView view;

    ViewNotifier(CameraGLView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.previewListener != null) {
            view.previewListener.onPreviewReady();
        }
    }
}
