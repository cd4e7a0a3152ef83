/*
 * Deletes the adapter's selected project as a task that shows a progress message. call does the
 * deletion and logs it. onPostExecute then clears the selection, resets the activity's deleting
 * flag and reloads the projects list.
 */
package com.video.leep.video.enlightvideo.ui.projects;

import android.content.Context;

import com.video.leep.video.enlightvideo.R;

import unnamed.Analytics;
import unnamed.BaseAsyncTask;

class DeleteProjectTask extends BaseAsyncTask<Boolean> {
    final ProjectsActivity activity;

    DeleteProjectTask(ProjectsActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public Boolean call() throws Exception {
        // Needs a project to still be selected here, because the selection is cleared only later,
        // in onPostExecute.
        activity.projectsAdapter.getSelectedProject().delete();
        Analytics.log("deleted project");
        return true;
    }

    @Override
    public boolean isCancellable() {
        return true;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        getProgressDialog().setMessage(activity.getString(R.string.projects_deleting));
    }

    @Override
    public void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        activity.projectsAdapter.clearSelection();
        activity.deletingProject = false;
        // Runs last, so the list is rebuilt after the project is gone.
        activity.getLoaderManager().restartLoader(ProjectsActivity.PROJECTS_LOADER, null, activity);
    }
}
