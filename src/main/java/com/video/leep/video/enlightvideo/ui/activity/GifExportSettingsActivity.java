/*
 * Reads a video's size from the launch intent, offers a size choice and a frame-rate choice, and
 * on Done builds a serializable settings object and sets it as the activity result. The picked
 * size divides width and height by the same factor, so the GIF keeps the video's aspect ratio up
 * to integer rounding.
 */
package com.video.leep.video.enlightvideo.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;

import com.video.leep.video.enlightvideo.R;

import java.io.Serializable;

import unnamed.VideoFilter;
import unnamed.VideoTheme;

/**
 * Chooses the GIF's size (full, half or a quarter of the video's width) and frame rate (5, 10 or
 * 15 a second). Done returns them as "key_gifsettings"; Back returns nothing.
 */
public class GifExportSettingsActivity extends BaseActivity {

    /**
     * Serializable so it can travel as an intent extra; all three values are fixed at
     * construction.
     */
    public static class GifExportSettings implements Serializable {
        private final int width;
        private final int height;
        private final int frameRate;

        public GifExportSettings(int width, int height, int frameRate) {
            this.width = width;
            this.height = height;
            this.frameRate = frameRate;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public int getFrameRate() {
            return frameRate;
        }
    }

    /**
     * These keys must match the ones onCreate reads; of these extras, onCreate reads back only
     * width and height.
     */
    public static Intent createIntent(Context context, int width, int height, String path,
                                      VideoTheme theme, VideoFilter filter, float strength) {
        Intent intent = new Intent(context, GifExportSettingsActivity.class);
        intent.putExtra("width", width);
        intent.putExtra("height", height);
        intent.putExtra("path", path);
        intent.putExtra("video_theme_key", theme);
        intent.putExtra("video_filter_key", filter);
        intent.putExtra("video_filter_strength_key", strength);
        return intent;
    }

    @Override
    public boolean shouldShowAds() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gif_export_settings);
        // 480 by 270 is used when the caller passed no size.
        int width = getIntent().getIntExtra("width", 480);
        int height = getIntent().getIntExtra("height", 270);
        RadioGroup sizes = findViewById(R.id.gif_settings_size);
        RadioGroup rates = findViewById(R.id.gif_settings_fps);
        // Finishing without setResult leaves the caller with RESULT_CANCELED and no data.
        findViewById(R.id.gif_settings_back).setOnClickListener(v -> finish());
        findViewById(R.id.gif_settings_done).setOnClickListener(v -> {
            // Half gives 2, quarter gives 4, and any other id, including -1 when nothing is
            // checked, gives full size. Example: 1280x720 at quarter gives 320x180; integer
            // division drops remainders, so a width of 854 at quarter gives 213.
            int divider = sizes.getCheckedRadioButtonId() == R.id.gif_settings_size_half ? 2
                    : sizes.getCheckedRadioButtonId() == R.id.gif_settings_size_quarter ? 4 : 1;
            // Any id other than 5 or 15, including none checked, falls back to 10 fps.
            int fps = rates.getCheckedRadioButtonId() == R.id.gif_settings_fps_5 ? 5
                    : rates.getCheckedRadioButtonId() == R.id.gif_settings_fps_15 ? 15 : 10;
            Intent result = new Intent();
            result.putExtra("key_gifsettings", new GifExportSettings(width / divider, height / divider, fps));
            setResult(RESULT_OK, result);
            finish();
        });
    }
}
