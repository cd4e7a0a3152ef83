/*
 * Answers a delete-confirmation dialog by asking the activity to delete its selected project.
 */
package com.video.leep.video.enlightvideo.ui.projects;

import android.content.DialogInterface;

class ConfirmDeleteClickListener implements DialogInterface.OnClickListener {
    final ProjectsActivity activity;

    ConfirmDeleteClickListener(ProjectsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any other button, such as negative or neutral, leaves the project untouched.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            activity.deleteSelectedProject();
        }
    }
}
