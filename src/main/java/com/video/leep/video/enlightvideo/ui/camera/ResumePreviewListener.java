/*
 * Preview listener for a plain resume: a ready preview is reported to the activity, and a pause
 * needs no action.
 */
package com.video.leep.video.enlightvideo.ui.camera;

import com.video.leep.video.enlightvideo.camera.CameraGLView;

class ResumePreviewListener implements CameraGLView.PreviewListener {
    final CameraActivity act;

    ResumePreviewListener(CameraActivity act) {
        this.act = act;
    }

    @Override
    public void onPreviewReady() {
        act.onCameraReady();
    }

    @Override
    public void onPreviewPaused() {
    }
}
