package com.video.leep.video.enlightvideo.ui.dialog;

import android.content.DialogInterface;

/**
 * The cancel button of the ad-unlock dialog: cancels it.
 */
final class AdUnlockCancelClickListener implements DialogInterface.OnClickListener {
    final DialogInterface dialog;

    AdUnlockCancelClickListener(DialogInterface dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.cancel();
    }
}
