package com.video.leep.video.enlightvideo.ui.editvideo;

import com.video.leep.video.enlightvideo.entity.SubtitleData;

import unnamed.Analytics;
import unnamed.SimpleObserver;

/**
 * Pushes a saved subtitle to the view along with its editing state. Failures are only logged.
 */
class SubtitleSaveCallback extends SimpleObserver<SubtitleData> {
    final EditVideoPresenter presenter;

    SubtitleSaveCallback(EditVideoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(SubtitleData subtitle) {
        presenter.getView().updateItem(subtitle, presenter.isEditing(subtitle));
    }

    @Override
    public void onFailure(Throwable e) {
        Analytics.logError(e);
    }
}
