/*
 * Stand-in for Snapchat and the Google sign-in it goes through (outside services): the base of
 * their tasks. It signs in, uploads and posts nothing, and answers that Snapchat is not available,
 * which the dialog's own error path shows.
 */
package com.video.leep.video.enlightvideo.ui.dialog;

import android.support.v4.app.FragmentActivity;

import com.video.leep.video.enlightvideo.exception.SnapchatApiException;

import unnamed.BaseAsyncTask;

class SnapchatUnavailableTask extends BaseAsyncTask<String> {
    private final SnapchatLoginDialog dialog;
    private Exception error;

    SnapchatUnavailableTask(SnapchatLoginDialog dialog, FragmentActivity activity) {
        super(activity);
        this.dialog = dialog;
    }

    @Override
    public String call() {
        error = new SnapchatApiException("Snapchat is not available");
        return null;
    }

    @Override
    public void onPostExecute(String result) {
        dialog.onUploadError(this, error);
    }
}
