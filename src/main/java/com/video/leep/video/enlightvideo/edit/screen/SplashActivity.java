package com.video.leep.video.enlightvideo.edit.screen;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.selvatec.testapp.config.VictoryAction;
import com.video.leep.video.enlightvideo.R;

public class SplashActivity extends AppCompatActivity {
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
		VictoryAction.start(this);
		// VictoryAction.start runs first. After 500 ms, SplashRunnable opens the next screen and
		// finishes this one, unless the user has left the splash first.
		handler.postDelayed(new SplashRunnable(this), 500);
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
        handler.removeCallbacksAndMessages(null);
    }
}
