/*
 * Each recorder callback posts its work to the activity's UI thread before touching views or
 * activity state, so the recorder may call it from any thread. A stop records the file, captures
 * the last frame and may mark the session done; an error shows a message, stops the clock and
 * unlocks the controls.
 */
package com.video.leep.video.enlightvideo.ui.camera;

import com.video.leep.video.enlightvideo.R;
import com.video.leep.video.enlightvideo.camera.CameraRecorder;
import com.video.leep.video.enlightvideo.entity.Recordings;
import com.video.leep.video.enlightvideo.ui.dialog.DialogHelper;

import java.io.File;

/**
 * The recorder's news, on the screen's thread: the clock runs while recording; a finished file
 * joins the recordings, its last frame becomes the ghost, and Done appears; an error is shown.
 */
class CameraRecordingListener implements CameraRecorder.RecorderListener {
    final CameraActivity act;

    CameraRecordingListener(CameraActivity act) {
        this.act = act;
    }

    @Override
    public void onStarted() {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                act.mChronometer.startTimer();
            }
        });
    }

    @Override
    public void onStopped(final String path) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With a null path nothing is stored, no frame is captured and nothing is marked.
                if (path == null) return;
                act.outputFile = new File(path);
                act.onFileRecorded(path);
                act.captureFrame();
                // Done is marked only when the latest recording exists and holds at least one
                // file.
                Recordings.Recording last = act.recordings.getLast();
                if (last != null && !last.getFileList().isEmpty()) act.markDone();
            }
        });
    }

    @Override
    public void onError(final String msg) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Uses a fixed message when the recorder gives none; the clock stops and the
                // controls unlock in both cases.
                if (msg != null) DialogHelper.showLongToast(act, msg);
                else DialogHelper.showLongToast(act, R.string.camera_error_recorder_start);
                act.mChronometer.stopTimer();
                act.unlockControls();
            }
        });
    }
}
