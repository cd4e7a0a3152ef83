/*
 * Receives the result of the waveform load for TrimMusicActivity. On success it hides the loading
 * indicator and calls setupPlayer. On failure it hides loading and logs the error through
 * Analytics.
 */
package com.video.leep.video.enlightvideo.ui.trimmusic;

import com.video.leep.video.enlightvideo.R;
import com.video.leep.video.enlightvideo.ui.dialog.DialogHelper;

import unnamed.Analytics;
import io.reactivex.observers.DisposableSingleObserver;

class WaveformLoadCallback extends DisposableSingleObserver<float[]> {
    final TrimMusicActivity activity;

    WaveformLoadCallback(TrimMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(float[] value) {
        activity.hideLoading();
        activity.setupPlayer();
    }

    @Override
    public void onError(Throwable e) {
        activity.hideLoading();
        Analytics.logError(e);
        // The dialog shows the cannot-read-media message, and its click callback calls
        // closeScreen, so the screen ends once the user answers it.
        DialogHelper.showMessageDialog(activity,
                activity.getString(R.string.msg_cannot_read_media_file),
                true,
                (dialog, which) -> activity.closeScreen());
    }
}
