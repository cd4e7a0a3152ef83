/*
 * Main screen: it inflates its layout by resource name, runs the update check and wires the test
 * button to a full-screen ad. From onCreate until its own onDestroy, it is held in a static field
 * for returnActivity. Leaving needs a second back press within three seconds of the hint.
 */
package com.video.leep.video.enlightvideo.edit.screen;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.video.leep.video.enlightvideo.edit.helpers.ToolsAll;
import com.video.leep.video.enlightvideo.ui.activity.BaseActivity;

public class MainActivity extends BaseActivity {
    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Time of the last hint, in epoch milliseconds. It is 0 at start, so the first press always
     * shows the hint.
     */
    public long back_pressed;
    private static MainActivity current;

    /**
     * The main screen while it exists, for the promotion side's dialogs; null otherwise.
     */
    public static Activity returnActivity() {
        return current;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = this;
        setContentView(ToolsAll.getIdLayout(this, "activity_main"));
        ActionMain.startApp(this);

        ((Button)findViewById(ToolsAll.findViewId(this,"test"))).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runAds();
            }
        });
    }


    private void runAds(){
        ActionMain.runFullAdsAlbum(this);
    }

    @Override
    public void onBackPressed() {
        // Example: after a hint at 10000, a press at 12500 is before 13000 and exits. A press at
        // 13500 shows the hint again and restarts the window.
        if (System.currentTimeMillis() < back_pressed + 3000) {
            super.onBackPressed();
        } else {
            ActionMain.onBackPress(this);
            back_pressed = System.currentTimeMillis();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A newer MainActivity may already have set current in its onCreate, so only this
        // instance's own reference is cleared.
        if (current == this) {
            current = null;
        }

    }



}
