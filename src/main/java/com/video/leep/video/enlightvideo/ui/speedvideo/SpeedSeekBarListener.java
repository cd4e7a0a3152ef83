/*
 * Turns user moves of the speed seek bar into a speed: it enables Done, stores the rounded speed
 * on the fragment, shows it, and sends it to the player when one with a speed control exists.
 * Changes not made by the user are ignored.
 */
package com.video.leep.video.enlightvideo.ui.speedvideo;

import android.widget.SeekBar;

import unnamed.Analytics;

class SpeedSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final SpeedVideoFragment fragment;

    SpeedSeekBarListener(SpeedVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            if (!fragment.doneButton.isEnabled()) {
                fragment.doneButton.setEnabled(true);
            }

            // Piecewise mapping with 50 as 1.0x: progress 75 gives 1.0 + 25*2/50 = 2.0, progress
            // 10 gives 0.3 + 7*0.7... that is 0.3 + 0.14 = 0.44, shown as 0.4x.
            if (progress >= 50) {
                fragment.speed = 1.0f + (progress - 50.0f) * 2.0f / 50.0f;
            } else {
                fragment.speed = 0.3f + (progress * 0.7f) / 50.0f;
            }

            // round 2 decimal places
            fragment.speed = Math.round(fragment.speed * 100.0f) / 100.0f;

            fragment.speedValueTextView.setText(fragment.formatSpeed(fragment.speed));

            if (fragment.moviePlayer != null && fragment.moviePlayer.getSpeedControl() != null) {
                fragment.setPlayerSpeed(fragment.speed);
                Analytics.logDebug("set new speed "+fragment.speed);
            } else {
                Analytics.logInfo("video player fragment is null");
            }
        }
    }

    @Override public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
