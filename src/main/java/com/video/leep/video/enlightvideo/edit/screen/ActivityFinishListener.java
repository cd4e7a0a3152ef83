/*
 * Lets MoreAppDialog close its host: onFinishApp finishes the activity this listener was built
 * with.
 */
package com.video.leep.video.enlightvideo.edit.screen;

import android.app.Activity;

final class ActivityFinishListener implements MoreAppDialog.moreAppListener {
    final Activity activity;
    ActivityFinishListener(Activity activity){
        this.activity = activity;
    }

    @Override
    public void onFinishApp() {
        activity.finish();
    }
}
