/*
 * Receives the delete result on the main thread. On success, whatever the boolean value, it hides
 * progress and lets the fragment reload and close. On failure it hides progress and logs the
 * error, and the screen stays open.
 */
package com.video.leep.video.enlightvideo.ui.delete_clips;

import unnamed.Analytics;
import io.reactivex.observers.DisposableSingleObserver;

class DeleteResultCallback extends DisposableSingleObserver<Boolean> {
    final DeleteClipsPresenter presenter;

    DeleteResultCallback(DeleteClipsPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Boolean result) {
        presenter.getView().hideProgress();
        presenter.getView().onDeleteComplete();
    }

    @Override
    public void onError(Throwable error) {
        presenter.getView().hideProgress();
        Analytics.logException(error);
    }
}
