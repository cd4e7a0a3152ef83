package com.video.leep.video.enlightvideo.ui.dialog;

import android.content.DialogInterface;

/**
 * OK on the "uploaded" notice closes it.
 */
class UploadCompleteClickListener implements DialogInterface.OnClickListener {
    final SnapchatLoginDialog dialog;

    UploadCompleteClickListener(SnapchatLoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
