package com.video.leep.video.enlightvideo.ui.camera;

import com.video.leep.video.enlightvideo.camera.CameraGLView;

/**
 * Switching cameras: once the preview has let go of one camera, the next one is opened; when it
 * is ready, zoom starts from 0.
 */
class SwitchCameraPreviewListener implements CameraGLView.PreviewListener {
    final CameraActivity act;

    SwitchCameraPreviewListener(CameraActivity act) {
        this.act = act;
    }

    @Override
    public void onPreviewReady() {
        act.onCameraReady();
        act.startZoomController(true);
    }

    @Override
    public void onPreviewPaused() {
        // only the pause the switch asked for; not the screen's own pause
        if (act.previewPaused) {
            act.mCameraGlView.switchCamera();
            act.mCameraGlView.onResume();
        }
    }
}
