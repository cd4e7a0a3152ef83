/*
 * Runs after a project copy succeeds. It gives the copy the original's stored log and error data,
 * then appends a log marker naming the copy's id.
 */
package com.video.leep.video.enlightvideo.ui.projects;

import com.video.leep.video.enlightvideo.entity.VideoProject;
import com.video.leep.video.enlightvideo.models.data.db.VideoProjectInfo;

import io.reactivex.functions.Consumer;

class DuplicateProjectConsumer implements Consumer<VideoProject> {
    final ProjectsPresenter presenter;
    final VideoProject project;

    DuplicateProjectConsumer(ProjectsPresenter presenter, VideoProject project) {
        this.presenter = presenter;
        this.project = project;
    }

    @Override
    public void accept(VideoProject newProject) {
        // Carry the original project's log and error data over to the copy
        VideoProjectInfo projectInfo = presenter.database.projectInfoDao().getInfo(project);
        // With no saved info for the original, only the marker is written.
        if (projectInfo != null) {
            presenter.database.projectInfoDao().appendLog(newProject, projectInfo.getLogData());
            presenter.database.projectInfoDao().appendError(newProject, projectInfo.getErrorData());
        }
        // A copy with id 42 gets " DUPLICATE[42]" added after any carried-over log.
        presenter.database.projectInfoDao().appendLog(newProject, " DUPLICATE[" + newProject.getId() + "]");
    }
}
