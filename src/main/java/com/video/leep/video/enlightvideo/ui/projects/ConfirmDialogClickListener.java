/*
 * Handles a prompt dialog's answer: it records the prompt as answered, then runs the confirm
 * action or reloads the projects list, and finally dismisses the dialog.
 */
package com.video.leep.video.enlightvideo.ui.projects;

import android.content.DialogInterface;

import unnamed.PromptActions;

class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
    final ProjectsActivity activity;

    ConfirmDialogClickListener(ProjectsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.promptState.markAnswered();
        if (which == DialogInterface.BUTTON_POSITIVE) {
            PromptActions.confirm(activity);
        } else {
            // Any non-positive button restarts the projects loader, with the activity taking the
            // loader callbacks.
            activity.getLoaderManager().restartLoader(ProjectsActivity.PROJECTS_LOADER, null, activity);
        }
        dialog.dismiss();
    }
}
