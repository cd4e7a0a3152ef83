package com.video.leep.video.enlightvideo.ui.camera;

import com.video.leep.video.enlightvideo.camera.callback.RecorderCallback;

/**
 * Stop motion's time limit reached: the recording stops as if the button were let go, and the
 * button's own release then changes nothing.
 */
class FrameRecordedCallback implements RecorderCallback {
    final CameraActivity act;

    FrameRecordedCallback(CameraActivity act) {
        this.act = act;
    }

    @Override
    public void onReset() {
        act.stopRecording();
        act.stopping = true;
    }

    @Override
    public void onCleanup() {
    }
}
