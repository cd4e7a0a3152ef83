package com.video.leep.video.enlightvideo.ui.camera;

import android.view.View;

import com.video.leep.video.enlightvideo.entity.RecordMode;

/**
 * The record button outside stop motion: takes a photo (the button waits for it), or starts or
 * stops a recording.
 */
class RecordClickListener implements View.OnClickListener {
    final CameraActivity act;

    RecordClickListener(CameraActivity act) {
        this.act = act;
    }

    @Override
    public void onClick(View v) {
        if (act.recordMode == RecordMode.PHOTO) {
            act.recordButton.setEnabled(false);
            act.captureFrame();
        } else {
            act.toggleRecording();
        }
    }
}
