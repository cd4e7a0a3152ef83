package com.video.leep.video.enlightvideo.camera;

class ViewNotifier implements Runnable {

    final CameraGLView.CameraRenderer owner;
    final CameraGLView view;

    ViewNotifier(CameraGLView.CameraRenderer owner, CameraGLView view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void run() {
        // The listener may be unset, in which case the ready notice is dropped.
        if (view.previewListener != null) {
            view.previewListener.onPreviewReady();
        }
    }
}
