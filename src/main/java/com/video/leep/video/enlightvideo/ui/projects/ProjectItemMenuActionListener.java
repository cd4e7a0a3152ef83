/*
 * Carries out the choices from a project's item menu on the activity's selected project. Each
 * action runs before the menu dialog is dismissed.
 */
package com.video.leep.video.enlightvideo.ui.projects;

class ProjectItemMenuActionListener implements ProjectItemMenuDialog.MenuActionListener {
    final ProjectsActivity activity;

    ProjectItemMenuActionListener(ProjectsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDuplicateSelected() {
        activity.duplicateSelectedProject();
        activity.itemMenuDialog.dismiss();
    }

    @Override
    public void onEditTitleSelected() {
        activity.editSelectedProjectTitle();
        activity.itemMenuDialog.dismiss();
    }

    @Override
    public void onDeleteSelected() {
        activity.confirmDeleteSelectedProject();
        activity.itemMenuDialog.dismiss();
    }

    @Override
    public void onReportCrashSelected() {
        // Report crash is the only choice that checks for a selection first. With none, it does
        // nothing and the menu stays open.
        if (activity.projectsAdapter.getSelectedProject() != null) {
            activity.itemMenuDialog.dismiss();
            activity.showCrashReportDialog();
        }
    }
}
