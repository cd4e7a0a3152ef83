/*
 * Stand-in for the upload of the video to Snapchat (an outside service); see
 * SnapchatUnavailableTask.
 */
package com.video.leep.video.enlightvideo.ui.dialog;

import android.support.v4.app.FragmentActivity;

class SnapchatUploadTask extends SnapchatUnavailableTask {
    SnapchatUploadTask(SnapchatLoginDialog dialog, FragmentActivity activity) {
        super(dialog, activity);
    }
}
