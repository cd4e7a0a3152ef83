package com.video.leep.video.enlightvideo.ui.dialog;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * The keyboard's action on the password field submits the login.
 */
class PasswordEditorActionListener implements TextView.OnEditorActionListener {
    final SnapchatLoginDialog dialog;

    PasswordEditorActionListener(SnapchatLoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        dialog.submitLogin();
        return true;
    }
}
