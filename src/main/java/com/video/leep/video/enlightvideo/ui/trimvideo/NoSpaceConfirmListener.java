/*
 * Click handler for the no-space dialog. Only the positive button calls the fragment's
 * controller.onNoSpaceConfirmed(); every other button does nothing.
 */
package com.video.leep.video.enlightvideo.ui.trimvideo;

import android.content.DialogInterface;

class NoSpaceConfirmListener implements DialogInterface.OnClickListener {
    final TrimVideoFragment fragment;
    NoSpaceConfirmListener(TrimVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            fragment.controller.onNoSpaceConfirmed();
        }
    }

}
