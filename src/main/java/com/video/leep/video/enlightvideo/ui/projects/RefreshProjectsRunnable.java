/*
 * Refreshes the activity's projects adapter each time it is run.
 */
package com.video.leep.video.enlightvideo.ui.projects;

class RefreshProjectsRunnable implements Runnable {
    final ProjectsActivity activity;

    RefreshProjectsRunnable(ProjectsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.projectsAdapter.refresh();
    }
}
