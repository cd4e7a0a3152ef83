package com.video.leep.video.enlightvideo.ui.dialog;

import android.content.DialogInterface;

/**
 * The watch button of the ad-unlock dialog.
 */
final class AdUnlockWatchClickListener implements DialogInterface.OnClickListener {
    final DialogHelper.AdUnlockListener listener;

    AdUnlockWatchClickListener(DialogHelper.AdUnlockListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        listener.onWatchClicked();
    }
}
