package com.video.leep.video.enlightvideo.ui.camera;

import com.video.leep.video.enlightvideo.camera.GlRecorder;

/**
 * Done waited for the stop-motion file to be written: the screen now returns its recordings.
 */
class FinishCallback implements GlRecorder.Callback {
    final CameraActivity act;

    FinishCallback(CameraActivity act) {
        this.act = act;
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onCleanup() {
        act.finishWithResult();
    }
}
