/*
 * Bound to the create-project button. Each tap that passes the debounce first starts a new project
 * through the activity, then stores true through SharedPreferencesUtil.setFirst.
 */
package com.video.leep.video.enlightvideo.ui.projects;

import android.view.View;

import com.video.leep.video.enlightvideo.edit.helpers.SharedPreferencesUtil;

import butterknife.internal.DebouncingOnClickListener;

class NewProjectClickListener extends DebouncingOnClickListener {
    final ProjectsActivity_ViewBinding binding;
    final ProjectsActivity activity;

    NewProjectClickListener(ProjectsActivity_ViewBinding binding, ProjectsActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onClickNewProject();
        SharedPreferencesUtil.setFirst(activity, true);
    }
}
