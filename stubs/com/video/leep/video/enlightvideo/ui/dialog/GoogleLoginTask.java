/*
 * Stand-in for the Google sign-in that Snapchat's upload goes through (an outside service); see
 * SnapchatUnavailableTask.
 */
package com.video.leep.video.enlightvideo.ui.dialog;

import android.support.v4.app.FragmentActivity;

class GoogleLoginTask extends SnapchatUnavailableTask {
    GoogleLoginTask(SnapchatLoginDialog dialog, FragmentActivity activity) {
        super(dialog, activity);
    }
}
