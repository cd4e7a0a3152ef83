/*
 * Stand-in for the upload of the video to Snapchat (an outside service): it signs in and uploads nothing, and answers that
 * Snapchat is not available, which the dialog's own error path shows.
 */
package com.video.leep.video.enlightvideo.ui.dialog;

import android.support.v4.app.FragmentActivity;

import com.video.leep.video.enlightvideo.exception.SnapchatApiException;

import unnamed.BaseAsyncTask;

class SnapchatUploadTask extends BaseAsyncTask<String> {
    private final SnapchatLoginDialog dialog;
    private Exception error;

    SnapchatUploadTask(SnapchatLoginDialog dialog, FragmentActivity activity) {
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
