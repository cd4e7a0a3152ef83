/*
 * Handles the photo-clip background update on the main thread. On success it dismisses the
 * progress dialog; on error it logs the exception. Both paths then reload the project and close
 * the screen.
 */
package com.video.leep.video.enlightvideo.ui.resize;

import unnamed.Analytics;
import io.reactivex.observers.DisposableSingleObserver;

class SaveSubscriber extends DisposableSingleObserver<Boolean> {
    final ResizeVideoPresenter presenter;

    SaveSubscriber(ResizeVideoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Boolean saved) {
        presenter.fragment.showProgress(false);
        presenter.fragment.notifyAndClose();
    }

    @Override
    public void onError(Throwable e) {
        Analytics.logException(e);
        presenter.fragment.notifyAndClose();
    }
}
