/*
 * Receives the outcome of a project copy for the presenter. Both outcomes hide the view's progress
 * indicator; success also tells the view the copy exists.
 */
package com.video.leep.video.enlightvideo.ui.projects;

import com.video.leep.video.enlightvideo.entity.VideoProject;

import unnamed.Analytics;
import io.reactivex.observers.DisposableSingleObserver;

class DuplicateProjectObserver extends DisposableSingleObserver<VideoProject> {
    final ProjectsPresenter presenter;

    DuplicateProjectObserver(ProjectsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(VideoProject project) {
        presenter.getView().hideProgress();
        presenter.getView().onProjectDuplicated();
    }

    @Override
    public void onError(Throwable e) {
        presenter.getView().hideProgress();
        // The view is not told of the failure; the throwable goes only to analytics.
        Analytics.logError(e);
    }
}
