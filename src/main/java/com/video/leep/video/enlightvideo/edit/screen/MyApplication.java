/*
 * Application subclass whose onCreate only runs the platform's default start-up.
 */
package com.video.leep.video.enlightvideo.edit.screen;

import android.app.Application;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

    }
}
