package com.video.leep.video.enlightvideo.ui.choosestyle;

import android.widget.SeekBar;

/**
 * The fullscreen bar's seek bar (0..100 % of the project): a drag seeks the player and updates
 * the elapsed and remaining times.
 */
class FullscreenSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final ChooseStyleActivity activity;

    FullscreenSeekBarListener(ChooseStyleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser && activity.playerView != null) {
            activity.playerView.seekToPercentage(progress);
            activity.updateTimeLabels();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
