/*
 * Drives stop-motion recording from raw touch events: a press starts it, and a release or cancel
 * stops it.
 */
package com.video.leep.video.enlightvideo.ui.camera;

import android.view.MotionEvent;
import android.view.View;

/**
 * Stop motion's record button: recording lasts while it is held.
 */
class RecordTouchListener implements View.OnTouchListener {
    final CameraActivity act;

    RecordTouchListener(CameraActivity act) {
        this.act = act;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A press on a disabled button, or while the recorder is not ready, starts
                // nothing, yet the release still calls stopRecording.
                if (v.isEnabled() && act.cameraRecorder.isReady()) act.startRecording();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                act.stopRecording();
                act.stopping = true;
                break;
        }
        // Returning true for every event keeps the gesture's later events, including ACTION_UP,
        // coming to this listener.
        return true;
    }
}
