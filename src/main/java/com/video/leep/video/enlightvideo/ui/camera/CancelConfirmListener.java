package com.video.leep.video.enlightvideo.ui.camera;

import android.content.DialogInterface;

/**
 * The "drop the recordings?" question: its "yes" is the dialog's negative button.
 */
class CancelConfirmListener implements DialogInterface.OnClickListener {
    final CameraActivity act;

    CancelConfirmListener(CameraActivity act) {
        this.act = act;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_NEGATIVE) act.cancelAndExit();
    }
}
