package com.video.leep.video.enlightvideo.ui.camera;

/**
 * The preview is up: the screen takes the camera for photos, flash, focus and zoom, and the
 * record button works again.
 */
class CameraReadyTask implements Runnable {
    final CameraActivity act;

    CameraReadyTask(CameraActivity act) {
        this.act = act;
    }

    @Override
    public void run() {
        act.camera = act.mCameraGlView.getCamera();
        ((CameraFocusView) act.cameraFocusView).setCamera(act.camera);
        act.startZoomController(false);
        act.previewPaused = false;
        act.recordButton.setEnabled(true);
        act.applyFlashMode();
        act.handleSessionEnd();
    }
}
