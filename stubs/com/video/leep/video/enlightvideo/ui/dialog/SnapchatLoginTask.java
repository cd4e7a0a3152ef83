/*
 * Stand-in for the Snapchat login that posts an uploaded video (an outside service): it posts
 * nothing, and answers that Snapchat is not available, which the dialog's own error path shows.
 */
package com.video.leep.video.enlightvideo.ui.dialog;

import android.support.v4.app.FragmentActivity;

import com.video.leep.video.enlightvideo.exception.SnapchatApiException;

import unnamed.BaseAsyncTask;

class SnapchatLoginTask extends BaseAsyncTask<String> {
    private final SnapchatLoginDialog dialog;
    private Exception error;

    SnapchatLoginTask(SnapchatLoginDialog dialog, FragmentActivity activity, String mediaId, String login) {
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
