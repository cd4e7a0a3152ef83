package com.video.leep.video.enlightvideo.ui.choosestyle;

import android.view.View;

/**
 * Shows the player again after a configuration change hid it.
 */
class ShowPlayerRunnable implements Runnable {
    final ChooseStyleActivity activity;

    ShowPlayerRunnable(ChooseStyleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.playerView != null) {
            activity.playerView.setVisibility(View.VISIBLE);
        }
    }
}
