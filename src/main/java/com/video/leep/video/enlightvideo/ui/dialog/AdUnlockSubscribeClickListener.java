package com.video.leep.video.enlightvideo.ui.dialog;

import android.content.DialogInterface;

/**
 * The subscribe button of the ad-unlock dialog.
 */
final class AdUnlockSubscribeClickListener implements DialogInterface.OnClickListener {
    final DialogHelper.AdUnlockListener listener;

    AdUnlockSubscribeClickListener(DialogHelper.AdUnlockListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        listener.onSubscribeClicked();
    }
}
