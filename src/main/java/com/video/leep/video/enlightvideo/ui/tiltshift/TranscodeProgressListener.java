/*
 * Passes the transcoder's progress percentages to the TranscodeTask, which publishes them to the
 * UI thread to move the progress dialog's bar.
 */
package com.video.leep.video.enlightvideo.ui.tiltshift;

import unnamed.BaseTranscoder;

/**
 * {@link BaseTranscoder.ProgressListener} listener.
 */
class TranscodeProgressListener implements BaseTranscoder.ProgressListener {

    final TiltShiftFragment.TranscodeTask transcodeTask;

    TranscodeProgressListener(TiltShiftFragment.TranscodeTask transcodeTask) {
        this.transcodeTask = transcodeTask;
    }

    @Override
    public void onProgress(int percent) {
        transcodeTask.updateProgress(percent);
    }

}
