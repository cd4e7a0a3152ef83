/*
 * Stand-in for the Snapchat login that posts an uploaded video (an outside service); see
 * SnapchatUnavailableTask.
 */
package com.video.leep.video.enlightvideo.ui.dialog;

import android.support.v4.app.FragmentActivity;

class SnapchatLoginTask extends SnapchatUnavailableTask {
    SnapchatLoginTask(SnapchatLoginDialog dialog, FragmentActivity activity, String mediaId, String login) {
        super(dialog, activity);
    }
}
