/*
 * Observer of the compression result, delivered on the main thread. On success it hides progress
 * and passes the result to the presenter. On failure it logs the exception and only hides
 * progress, so no save or discard follows.
 */
package com.video.leep.video.enlightvideo.ui.record_voice;

import unnamed.Analytics;
import io.reactivex.observers.DisposableSingleObserver;

class CompressionCallback extends DisposableSingleObserver<Boolean> {
  final VoiceRecorderPresenter presenter;

  CompressionCallback(VoiceRecorderPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public void onSuccess(Boolean result) {
    presenter.getView().hideProgress();
    presenter.onCompressed(result);
  }

  @Override
  public void onError(Throwable t) {
    Analytics.logException(t);
    presenter.getView().hideProgress();
  }
}
