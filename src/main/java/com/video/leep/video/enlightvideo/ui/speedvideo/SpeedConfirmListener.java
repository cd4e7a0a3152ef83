/*
 * Answers the low-storage dialog from applySpeed: only the positive button starts a new
 * AdjustSpeedTask anyway; any other button does nothing and the edit stays open.
 */
package com.video.leep.video.enlightvideo.ui.speedvideo;

import android.content.DialogInterface;

class SpeedConfirmListener implements DialogInterface.OnClickListener {
    final SpeedVideoFragment fragment;

    SpeedConfirmListener(SpeedVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            fragment.new AdjustSpeedTask().execute();
        }
    }
}
