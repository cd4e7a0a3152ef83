/*
 * Stops a running tilt-shift transcode when its progress dialog is cancelled. It then reloads the
 * original clip into the player without autoplay and restores the editor orientation in a later
 * UI-thread message.
 */
package com.video.leep.video.enlightvideo.ui.tiltshift;

import android.content.DialogInterface;

import unnamed.Analytics;

/**
 * {@link DialogInterface.OnCancelListener} listener.
 */
class TranscodeCancelListener implements DialogInterface.OnCancelListener {

    final TiltShiftFragment.TranscodeTask transcodeTask;

    TranscodeCancelListener(TiltShiftFragment.TranscodeTask transcodeTask) {
        this.transcodeTask = transcodeTask;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        Analytics.logAction("cancel tilt-shift transcode progress");
        // Once the clip is being rewritten the task runs on to its end.
        if (!transcodeTask.decided.compareAndSet(false, true)) {
            return;
        }
        // cancel(true) interrupts the background thread and skips onPostExecute. The transcoder is
        // cancelled separately and may still be null if the cancel comes before doInBackground
        // creates it.
        transcodeTask.cancel(true);
        if (transcodeTask.transcoder != null) {
            transcodeTask.transcoder.cancel(true);
        }
        transcodeTask.fragment.prepareClip(false);
        transcodeTask.fragment.mRootView.post(new OrientationRunnable(this));
    }

}
