/*
 * Validates text typed into the crash-report dialog. Blank text shows an explanatory OK dialog and
 * is rejected; other text is sent as a crash report with the adapter's selected project.
 */
package com.video.leep.video.enlightvideo.ui.projects;

import com.video.leep.video.enlightvideo.R;
import com.video.leep.video.enlightvideo.ui.dialog.DialogHelper;

import unnamed.CrashReporter;

class CrashReportInputListener implements DialogHelper.TextInputValidator {
    final ProjectsActivity activity;

    CrashReportInputListener(ProjectsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean validate(String input) {
        // Trimming first means input made only of spaces counts as empty, so "   " is rejected
        // too.
        if (input.trim().isEmpty()) {
            DialogHelper.showOkDialog(
                    activity,
                    R.string.crash_report_dialog_empty_title,
                    R.string.crash_report_dialog_empty_message,
                    null);
            // Reports the input as invalid to the caller; no report is sent.
            return false;
        }

        CrashReporter.getInstance().sendReport(activity, activity.projectsAdapter.getSelectedProject(), input);

        // Reached only after the report call returns without throwing.
        return true;
    }
}
