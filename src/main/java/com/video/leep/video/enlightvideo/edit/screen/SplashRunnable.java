/*
 * Runs once after the splash delay. It opens IntroductionActivity when SharedPreferencesUtil's
 * permission flag is unset and ProjectsActivity otherwise, then finishes the splash.
 */
package com.video.leep.video.enlightvideo.edit.screen;

import android.content.Intent;
import android.util.Log;

import com.video.leep.video.enlightvideo.edit.helpers.SharedPreferencesUtil;
import com.video.leep.video.enlightvideo.ui.projects.ProjectsActivity;

class SplashRunnable implements Runnable {
    final SplashActivity activity;
    SplashRunnable(SplashActivity activity){
        this.activity = activity;
    }
    @Override
    public void run() {
        if (!SharedPreferencesUtil.getCheckPermission(activity)) {
            Log.e("ABC", "changeScreen: 1 ");
            Intent mIntent = new Intent(activity,
                    IntroductionActivity.class);
            activity.startActivity(mIntent);
        } else {
            Log.e("ABC", "changeScreen: 2 ");
            Intent mIntent = new Intent(activity, ProjectsActivity.class);
            activity.startActivity(mIntent);
        }
        // Finishing in both branches keeps the splash out of the back stack, so back from the next
        // screen doesn't return to it.
        activity.finish();
    }
}
