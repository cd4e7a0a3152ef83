package com.video.leep.video.enlightvideo.ui.camera;

/**
 * The zoom slider moved: the camera zooms to its level.
 */
class ZoomLevelListener implements CameraZoomControlView.ZoomLevelChangedListener {
    final CameraActivity act;

    ZoomLevelListener(CameraActivity act) {
        this.act = act;
    }

    @Override
    public void onZoomLevelChanged(float level) {
        if (act.zoomController != null) act.zoomController.setZoom(level);
    }
}
