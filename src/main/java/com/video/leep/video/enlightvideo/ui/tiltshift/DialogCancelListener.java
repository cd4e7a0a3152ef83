/*
 * Handles the progress dialog's negative button by cancelling the dialog. Android then calls the
 * dialog's cancel listener, so this button stops the transcode the same way a back press does.
 */
package com.video.leep.video.enlightvideo.ui.tiltshift;

import android.content.DialogInterface;

/**
 * {@link DialogInterface.OnClickListener} listener.
 */
class DialogCancelListener implements DialogInterface.OnClickListener {

    final TiltShiftFragment.TranscodeTask transcodeTask;

    DialogCancelListener(TiltShiftFragment.TranscodeTask transcodeTask) {
        this.transcodeTask = transcodeTask;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }

}
