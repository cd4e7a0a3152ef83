/*
 * Dialog click handler that exits the editor through the activity on the positive button and
 * ignores every other button.
 */
package com.video.leep.video.enlightvideo.ui.editvideo;

import android.content.DialogInterface;

class ExitConfirmListener implements DialogInterface.OnClickListener {
    final EditVideoActivity activity;

    ExitConfirmListener(EditVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            activity.exitEditor();
        }
    }
}
