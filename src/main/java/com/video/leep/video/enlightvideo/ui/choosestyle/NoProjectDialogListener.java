package com.video.leep.video.enlightvideo.ui.choosestyle;

import android.content.DialogInterface;

/**
 * OK on the "no project" dialog closes the screen.
 */
class NoProjectDialogListener implements DialogInterface.OnClickListener {
    final ChooseStyleActivity activity;

    NoProjectDialogListener(ChooseStyleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
