package com.video.leep.video.enlightvideo.ui.camera;

import com.video.leep.video.enlightvideo.camera.CameraGLView;

/**
 * Restarting the preview (for stop motion's preview size): paused, it is opened again.
 * forceStart matters only to restartPreview, which calls onPreviewPaused itself when no preview
 * runs.
 */
class RestartPreviewListener implements CameraGLView.PreviewListener {
    final CameraActivity act;

    RestartPreviewListener(CameraActivity act, boolean forceStart) {
        this.act = act;
    }

    @Override
    public void onPreviewReady() {
        act.onCameraReady();
    }

    @Override
    public void onPreviewPaused() {
        // only the pause the restart asked for; not the screen's own pause
        if (act.previewPaused) act.mCameraGlView.onResume();
    }
}
