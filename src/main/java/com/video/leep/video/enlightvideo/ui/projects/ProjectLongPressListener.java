/*
 * Passes each long press reported by the projects list view, with the project it names, to the
 * activity's onProjectLongPress.
 */
package com.video.leep.video.enlightvideo.ui.projects;

import com.video.leep.video.enlightvideo.entity.VideoProject;

class ProjectLongPressListener implements ProjectsRecyclerView.ProjectItemTouchListener {
    final ProjectsActivity activity;

    ProjectLongPressListener(ProjectsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProjectLongPress(VideoProject project) {
        activity.onProjectLongPress(project);
    }
}
