package com.video.leep.video.enlightvideo.ui.trimsound;

import unnamed.Analytics;
import io.reactivex.observers.DisposableSingleObserver;

/**
 * Hands decoded waveform data to the view.
 */
class WaveformSubscriber extends DisposableSingleObserver<float[]> {
    final TrimSoundPresenter presenter;
    WaveformSubscriber(TrimSoundPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * audioData and durationMs are read from the presenter when the result arrives, not when
     * decoding started.
     */
    @Override
    public void onSuccess(float[] waveform) {
        presenter.getView().applyWaveform(presenter.audioData, presenter.durationMs, waveform);
    }

    /**
     * Errors are only logged, so the view never gets a waveform.
     */
    @Override
    public void onError(Throwable error) {
        Analytics.logException(error);
    }
}
