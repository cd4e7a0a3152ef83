/*
 * Answers the low-storage warning shown by submit: the positive button starts the transcode
 * anyway, and any other button starts nothing.
 */
package com.video.leep.video.enlightvideo.ui.tiltshift;

import android.content.DialogInterface;

/**
 * {@link DialogInterface.OnClickListener} listener.
 */
class TranscodeConfirmListener implements DialogInterface.OnClickListener {

    final TiltShiftFragment fragment;

    TranscodeConfirmListener(TiltShiftFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            fragment.startTranscode();
        }
    }
}
