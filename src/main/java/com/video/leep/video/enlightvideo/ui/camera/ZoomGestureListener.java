package com.video.leep.video.enlightvideo.ui.camera;

import unnamed.CameraZoomController;

/**
 * A pinch zoomed the camera: the slider follows.
 */
class ZoomGestureListener implements CameraZoomController.Listener {
    final CameraActivity act;

    ZoomGestureListener(CameraActivity act) {
        this.act = act;
    }

    @Override
    public void onZoomChanged(float level) {
        act.cameraZoomView.setZoomLevel(level);
    }
}
