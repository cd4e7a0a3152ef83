package com.video.leep.video.enlightvideo.ui.projects;

import unnamed.ResultCallback;

class ProjectsResultListener implements ResultCallback {
    final ProjectsActivity activity;

    ProjectsResultListener(ProjectsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean isEnabled) {
        // Calls enabledListener only for a true result; a false result or a null listener does
        // nothing.
        if (isEnabled && activity.enabledListener != null) {
            activity.enabledListener.onEnabled();
        }
    }
}
