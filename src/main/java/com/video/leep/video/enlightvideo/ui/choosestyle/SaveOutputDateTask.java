package com.video.leep.video.enlightvideo.ui.choosestyle;

import java.sql.SQLException;

import unnamed.Analytics;

/**
 * Saves the project with its new output date. Runs on the background executor.
 */
class SaveOutputDateTask implements Runnable {
    final ChooseStyleActivity activity;

    SaveOutputDateTask(ChooseStyleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            activity.getDatabaseHelper().videoProjectDao().dao().update(activity.project);
        } catch (SQLException e) {
            Analytics.logError(e);
        }
    }
}
