/*
 * Dialog click handler: the positive button makes the presenter discard changes, and any other
 * button does nothing here.
 */
package com.video.leep.video.enlightvideo.ui.editvideo;

import android.content.DialogInterface;

class DiscardClickListener implements DialogInterface.OnClickListener {
    final EditVideoActivity activity;

    DiscardClickListener(EditVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            activity.presenter.discardChanges();
        }
    }
}
