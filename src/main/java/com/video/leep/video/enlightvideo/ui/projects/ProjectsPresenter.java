/*
 * Drives project duplication for the projects screen. It shows a progress message and asks the
 * repository for a copy. The result goes to DuplicateProjectObserver, which hides the progress.
 */
package com.video.leep.video.enlightvideo.ui.projects;

import com.video.leep.video.enlightvideo.R;
import com.video.leep.video.enlightvideo.AppPreferences;
import com.video.leep.video.enlightvideo.entity.VideoProject;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import unnamed.BasePresenter;
import unnamed.DaoProvider;
import unnamed.ProjectRepository;

class ProjectsPresenter extends BasePresenter<ProjectsActivity> {
    /**
     * Package-visible; DuplicateProjectConsumer reads it directly to copy info rows.
     */
    DaoProvider database;
    private ProjectRepository repository;
    private AppPreferences prefs;

    ProjectsPresenter(ProjectRepository repository, DaoProvider database, AppPreferences prefs) {
        this.repository = repository;
        this.database = database;
        this.prefs = prefs;
    }

    void duplicateProject(VideoProject project) {
        getView().showProgress(R.string.projects_creating_project_copy);
        // The copy and the doOnSuccess database writes both come before observeOn, so they run on
        // the IO scheduler. Only the observer callbacks move to the main thread.
        Single<VideoProject> duplicate = repository.duplicate(project)
                .subscribeOn(Schedulers.io())
                .doOnSuccess(new DuplicateProjectConsumer(this, project))
                .observeOn(AndroidSchedulers.mainThread());

        DuplicateProjectObserver observer = new DuplicateProjectObserver(this);
        duplicate.subscribe(observer);
        // Registered so the presenter tracks the subscription.
        addDisposable(observer);
    }
}
