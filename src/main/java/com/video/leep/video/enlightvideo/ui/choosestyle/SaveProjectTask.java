package com.video.leep.video.enlightvideo.ui.choosestyle;

import java.sql.SQLException;

import unnamed.Analytics;

/**
 * Saves the project after its title, author or place was edited. Runs on the background executor.
 */
class SaveProjectTask implements Runnable {
    final ChooseStyleActivity activity;

    SaveProjectTask(ChooseStyleActivity activity) {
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
