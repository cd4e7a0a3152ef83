/*
 * A SeekBar that maps its integer progress 0..100 to a zoom level between 0 and 1, and listens to
 * its own changes so that it passes on only those a user made.
 */
package com.video.leep.video.enlightvideo.ui.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * The zoom slider: a level from 0 to 1. Only a user's move is reported to the listener.
 */
public class CameraZoomControlView extends SeekBar implements SeekBar.OnSeekBarChangeListener {
    private ZoomLevelChangedListener listener;

    public CameraZoomControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With a max of 100, a level of 0.374 becomes progress 37 (0.374 * 100 rounded) and reads
        // back as 0.37.
        setMax(100);
        setOnSeekBarChangeListener(this);
    }

    public void setZoomLevelChangedListener(ZoomLevelChangedListener listener) {
        this.listener = listener;
    }

    public void setZoomLevel(float level) {
        setProgress(Math.round(level * getMax()));
    }

    public float getCurrentZoomLevel() {
        return getProgress() / (float) getMax();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // setZoomLevel calls from code arrive with fromUser false, so pinch updates reach the
        // slider without being sent back to the camera.
        if (fromUser && listener != null) listener.onZoomLevelChanged(getCurrentZoomLevel());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    public interface ZoomLevelChangedListener {
        void onZoomLevelChanged(float level);
    }
}
