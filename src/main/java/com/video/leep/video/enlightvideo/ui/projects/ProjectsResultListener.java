/*
 * When the permissions result reports enabled and the activity has an enabled listener, calls that
 * listener's onEnabled.
 */
package com.video.leep.video.enlightvideo.ui.projects;

class ProjectsResultListener implements PermissionsResultCallback {
    final ProjectsActivity activity;

    ProjectsResultListener(ProjectsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean isEnabled) {
        if (isEnabled && activity.enabledListener != null) {
            activity.enabledListener.onEnabled();
        }
    }
}
