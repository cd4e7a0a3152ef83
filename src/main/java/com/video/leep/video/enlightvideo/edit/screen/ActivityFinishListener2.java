package com.video.leep.video.enlightvideo.edit.screen;

import android.app.Activity;

/**
 * Same as ActivityFinishListener: finishes the held activity on onFinishApp.
 */
final class ActivityFinishListener2 implements MoreAppDialog.moreAppListener {
    final Activity activity;
    ActivityFinishListener2(Activity activity){
        this.activity = activity;
    }

    @Override
    public void onFinishApp() {
        activity.finish();
    }
}
