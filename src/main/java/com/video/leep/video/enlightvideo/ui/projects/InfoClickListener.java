/*
 * On every click of the view it is set on, passes the activity to InfoNavigator.open.
 */
package com.video.leep.video.enlightvideo.ui.projects;

import android.view.View;

import unnamed.InfoNavigator;

class InfoClickListener implements View.OnClickListener {
    final ProjectsActivity activity;

    InfoClickListener(ProjectsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        InfoNavigator.open(activity);
    }
}
