/*
 * Gives feedback at the moment of capture by dimming the preview mask and then fading it back in.
 */
package com.video.leep.video.enlightvideo.ui.camera;

import android.hardware.Camera;

/**
 * The shutter's moment: the preview blinks.
 */
class CameraShutterCallback implements Camera.ShutterCallback {
    final CameraActivity act;

    CameraShutterCallback(CameraActivity act) {
        this.act = act;
    }

    @Override
    public void onShutter() {
        // Starting from 0.3 gives the fade a visible range; the 200 ms animation returns it to
        // fully opaque.
        act.mVgPreviewMask.setAlpha(0.3f);
        act.mVgPreviewMask.animate().alpha(1f).setDuration(200);
    }
}
