package com.video.leep.video.enlightvideo.ui.camera;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on the preview: a pinch zooms. True for a one-finger touch, so a tap focuses.
 */
class CameraTouchListener implements View.OnTouchListener {
    final CameraActivity act;
    private boolean pinched;

    CameraTouchListener(CameraActivity act) {
        this.act = act;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) pinched = false;
        if (event.getPointerCount() > 1) pinched = true;
        if (act.zoomController != null) act.zoomController.onTouchEvent(event);
        return !pinched;
    }
}
