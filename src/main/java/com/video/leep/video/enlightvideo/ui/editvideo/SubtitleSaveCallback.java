/*
 * Observer for a subtitle save: success redraws the returned subtitle with whether the presenter
 * is editing it, and an error is only logged, with no retry.
 */
package com.video.leep.video.enlightvideo.ui.editvideo;

import com.video.leep.video.enlightvideo.entity.SubtitleData;

import io.reactivex.observers.DisposableSingleObserver;

import unnamed.Analytics;

class SubtitleSaveCallback extends DisposableSingleObserver<SubtitleData> {
    final EditVideoPresenter presenter;

    SubtitleSaveCallback(EditVideoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(SubtitleData subtitle) {
        presenter.getView().updateItem(subtitle, presenter.isEditing(subtitle));
    }

    @Override
    public void onError(Throwable e) {
        Analytics.logError(e);
    }
}
