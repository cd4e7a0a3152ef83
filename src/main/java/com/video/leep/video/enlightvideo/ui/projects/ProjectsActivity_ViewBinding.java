/*
 * Binds the projects activity's views. The constructor finds required views in the source view,
 * stores them in the activity's fields and sets the new-project button's click listener. unbind
 * reverses all of this and may run only once.
 */
package com.video.leep.video.enlightvideo.ui.projects;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;

import com.video.leep.video.enlightvideo.R;

import butterknife.internal.Utils;

public class ProjectsActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a second unbind finds it null and throws IllegalStateException.
     */
    private ProjectsActivity target;

    /**
     * Kept apart from the activity field so unbind can still remove the click listener after that
     * field is cleared.
     */
    private View createProjectButton;

    public ProjectsActivity_ViewBinding(ProjectsActivity target, View source) {
        this.target = target;

        // The quoted description names the field in the error raised when a required view is
        // missing from the layout.
        target.adLayout = Utils.findRequiredViewAsType(source, R.id.projects_ad_container, "field 'adLayout'", ViewGroup.class);
        target.projectsRecyclerView = Utils.findRequiredViewAsType(source, R.id.lvProjectsList, "field 'projectsRecyclerView'", ProjectsRecyclerView.class);
        target.mEnablePermissionsView = Utils.findRequiredView(source, R.id.vEnablePermissions, "field 'mEnablePermissionsView'");
        View view;
        view = Utils.findRequiredView(source, R.id.ivProjectActionNew, "field 'mCreateNewProjectButton' and method 'onClickNewProject'");
        target.mCreateNewProjectButton = view;
        createProjectButton = view;
        view.setOnClickListener(new NewProjectClickListener(this, target));
    }

    @Override
    public void unbind() {
        ProjectsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.adLayout = null;
        target.projectsRecyclerView = null;
        target.mEnablePermissionsView = null;
        target.mCreateNewProjectButton = null;

        createProjectButton.setOnClickListener(null);
        createProjectButton = null;
    }
}
