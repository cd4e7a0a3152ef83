package com.video.leep.video.enlightvideo.ui.dialog;

import android.view.View;
import android.widget.EditText;

/**
 * Submit on the Google login form keeps the details, closes the form and starts the upload.
 */
class GoogleLoginSubmitClickListener implements View.OnClickListener {
    final SnapchatLoginDialog dialog;
    final EditText emailEditText;
    final EditText passwordEditText;

    GoogleLoginSubmitClickListener(SnapchatLoginDialog dialog, EditText emailEditText, EditText passwordEditText) {
        this.dialog = dialog;
        this.emailEditText = emailEditText;
        this.passwordEditText = passwordEditText;
    }

    @Override
    public void onClick(View v) {
        dialog.socialMediaInfo.setGoogleInfo(emailEditText.getText().toString(), passwordEditText.getText().toString());
        dialog.googleLoginDialog.dismiss();
        dialog.startUpload();
    }
}
