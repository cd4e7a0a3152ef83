/*
 * Routes the project list adapter's row actions to the activity. Open, edit and delete go straight
 * to activity methods; a menu request shows the item menu dialog.
 */
package com.video.leep.video.enlightvideo.ui.projects;

import com.video.leep.video.enlightvideo.entity.VideoProject;
import com.video.leep.video.enlightvideo.ui.adapter.ProjectsListAdapter;

class ProjectsAdapterListener implements ProjectsListAdapter.ProjectActionListener {
    final ProjectsActivity activity;

    ProjectsAdapterListener(ProjectsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProjectOpen(VideoProject project) {
        activity.onOpenProject();
    }

    @Override
    public void onProjectEdit(VideoProject project) {
        activity.onEditProject();
    }

    @Override
    public void onProjectMenuRequested(VideoProject project) {
        ProjectItemMenuDialog dialog = activity.getItemMenuDialog();
        // The dialog instance is reused, so it is shown only when not already added. This stops a
        // quick second menu tap from adding the same fragment twice, which the fragment manager
        // rejects.
        if (!dialog.isAdded()) {
            dialog.show(activity.getSupportFragmentManager(), dialog.getTag());
        }
    }

    @Override
    public void onProjectDeleteRequested(VideoProject project) {
        activity.onProjectDeleteRequested(project);
    }
}
