/*
 * Applies a picked record mode to the screen: it swaps which listener drives the record button,
 * then refreshes the button image, the chronometer and the recorder mode, and unlocks the
 * controls, in that order.
 */
package com.video.leep.video.enlightvideo.ui.camera;

import com.video.leep.video.enlightvideo.entity.RecordMode;
import com.video.leep.video.enlightvideo.ui.widget.HorizontalPicker;

/**
 * A record mode picked: stop motion records while the button is held, the other modes on clicks.
 */
class ModeSelectedListener implements HorizontalPicker.OnItemSelectedListener {
    final CameraActivity act;
    final RecordTouchListener touchListener;
    final RecordClickListener clickListener;

    ModeSelectedListener(CameraActivity act, RecordTouchListener touchListener, RecordClickListener clickListener) {
        this.act = act;
        this.touchListener = touchListener;
        this.clickListener = clickListener;
    }

    @Override
    public void onItemSelected(int index) {
        // The picker index is matched against each mode's value, not its ordinal; if no mode
        // matches, recordMode keeps its previous mode.
        for (RecordMode mode : RecordMode.values()) {
            if (mode.getValue() == index) act.recordMode = mode;
        }
        if (act.recordMode == RecordMode.STOP_MO) {
            // One listener is cleared before the other is set, so only one of click or touch
            // handling is active on the button.
            act.recordButton.setOnClickListener(null);
            act.recordButton.setOnTouchListener(touchListener);
        } else {
            act.recordButton.setOnTouchListener(null);
            act.recordButton.setOnClickListener(clickListener);
        }
        act.updateRecordButtonImage();
        act.updateChronometerMode();
        act.updateRecorderMode();
        act.unlockControls();
    }
}
