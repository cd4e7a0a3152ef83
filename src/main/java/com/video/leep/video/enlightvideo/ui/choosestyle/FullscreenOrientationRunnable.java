package com.video.leep.video.enlightvideo.ui.choosestyle;

import android.content.pm.ActivityInfo;

/**
 * Turns the screen to landscape (either way, by the sensor) once fullscreen has been entered.
 */
class FullscreenOrientationRunnable implements Runnable {
    final ChooseStyleActivity activity;

    FullscreenOrientationRunnable(ChooseStyleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing() && activity.isTopBarHidden()) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }
}
