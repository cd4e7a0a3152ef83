/*
 * Wraps TrimSoundPresenter.decodeWaveform in an RxJava Single. Each subscription decodes on the
 * subscribing thread and emits the samples with onSuccess. Any thrown exception is turned into
 * onError, so a failed decode reaches the subscriber.
 */
package com.video.leep.video.enlightvideo.ui.trimsound;

import android.content.Context;

import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleEmitter;

class WaveformSource implements SingleOnSubscribe<float[]> {
    final int visibleCount;
    final TrimSoundPresenter presenter;
    final Context context;

    WaveformSource(TrimSoundPresenter presenter, Context context, int visibleCount) {
        this.presenter = presenter;
        this.context = context;
        this.visibleCount = visibleCount;
    }

    @Override
    public void subscribe(SingleEmitter<float[]> emitter) throws Exception {
        try {
            emitter.onSuccess(presenter.decodeWaveform(context, visibleCount));
        } catch (Exception ex) {
            emitter.onError(ex);
        }
    }
}
