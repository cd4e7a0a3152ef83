/*
 * Saves one project's changes as a task. When done, it restarts the activity's projects loader so
 * the list shows the update.
 */
package com.video.leep.video.enlightvideo.ui.projects;

import com.video.leep.video.enlightvideo.entity.VideoProject;

import unnamed.BackgroundTask;

class UpdateProjectTask extends BackgroundTask<Boolean> {
    final ProjectsActivity activity;
    final VideoProject project;

    UpdateProjectTask(ProjectsActivity activity, VideoProject project) {
        this.activity = activity;
        this.project = project;
    }

    @Override
    public Boolean call() throws Exception {
        project.update();
        // An update that throws never reaches this line.
        return true;
    }

    @Override
    public void onPostExecute(Boolean result) {
        activity.getLoaderManager().restartLoader(ProjectsActivity.PROJECTS_LOADER, null, activity);
    }
}
