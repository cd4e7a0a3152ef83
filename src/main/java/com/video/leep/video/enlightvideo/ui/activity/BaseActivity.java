package com.video.leep.video.enlightvideo.ui.activity;

import android.support.v7.app.AppCompatActivity;

import com.video.leep.video.enlightvideo.db.DatabaseHelper;

/**
 * Base of the app's screens.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Whether the screen shows ads; screens that sell the app's own subscription show none.
     */
    public boolean shouldShowAds() {
        return true;
    }

    public DatabaseHelper getDatabaseHelper() {
        return DatabaseHelper.getInstance(this);
    }
}
