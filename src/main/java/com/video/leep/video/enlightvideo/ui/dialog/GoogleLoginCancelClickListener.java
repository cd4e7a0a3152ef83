package com.video.leep.video.enlightvideo.ui.dialog;

import android.view.View;

/**
 * Cancel on the Google login form closes the form.
 */
class GoogleLoginCancelClickListener implements View.OnClickListener {
    final SnapchatLoginDialog dialog;

    GoogleLoginCancelClickListener(SnapchatLoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.googleLoginDialog.dismiss();
    }
}
