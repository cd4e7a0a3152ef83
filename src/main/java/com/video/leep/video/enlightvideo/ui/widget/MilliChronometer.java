package com.video.leep.video.enlightvideo.ui.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * The recording time. It counts the time played back: real time times the fps speed over 30
 * (a time-lapse at speed 2 plays 15 times faster), or, showing the frame count, the frames that
 * time holds at 30 fps. Stopping keeps the count; a reset clears it.
 */
public class MilliChronometer extends TextView {
    private int fpsSpeed = 30;
    private boolean showFrames;
    private boolean running;
    private long startedAt;
    private long accumulated;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) return;
            updateText();
            postDelayed(this, 50);
        }
    };

    public MilliChronometer(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateText();
    }

    public void startTimer() {
        if (running) return;
        running = true;
        startedAt = SystemClock.elapsedRealtime();
        post(tick);
    }

    public void stopTimer() {
        if (!running) return;
        accumulated += SystemClock.elapsedRealtime() - startedAt;
        running = false;
        removeCallbacks(tick);
        updateText();
    }

    public void stopFrameCount() {
        stopTimer();
    }

    public void resetTimer() {
        accumulated = 0;
        startedAt = SystemClock.elapsedRealtime();
        updateText();
    }

    public void setFpsSpeed(int fpsSpeed) {
        this.fpsSpeed = fpsSpeed;
        updateText();
    }

    public void showFrameCount() {
        showFrames = true;
        updateText();
    }

    public void showElapsedTime() {
        showFrames = false;
        updateText();
    }

    /** Milliseconds of playback recorded so far. */
    public long getTimeElapsed() {
        long real = accumulated + (running ? SystemClock.elapsedRealtime() - startedAt : 0);
        return real * fpsSpeed / 30;
    }

    private void updateText() {
        long ms = getTimeElapsed();
        if (showFrames) setText(String.valueOf(ms * 30 / 1000));
        else setText(String.format(Locale.US, "%02d:%02d.%d", ms / 60000, ms / 1000 % 60, ms / 100 % 10));
    }
}
