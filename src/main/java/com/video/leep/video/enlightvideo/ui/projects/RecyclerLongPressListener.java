/*
 * On a long press over the projects list, reports the adapter's current selection rather than the
 * row under the event, then raises the view's longPressed flag.
 */
package com.video.leep.video.enlightvideo.ui.projects;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.video.leep.video.enlightvideo.ui.adapter.ProjectsListAdapter;

class RecyclerLongPressListener extends GestureDetector.SimpleOnGestureListener {
    final ProjectsRecyclerView recyclerView;

    RecyclerLongPressListener(ProjectsRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if (recyclerView.itemTouchListener != null && recyclerView.getAdapter() instanceof ProjectsListAdapter) {
            ProjectsListAdapter listAdapter = (ProjectsListAdapter) recyclerView.getAdapter();
            if (listAdapter.getSelectedProject() != null) {
                recyclerView.itemTouchListener.onProjectLongPress(listAdapter.getSelectedProject());
                // The flag lets the touch listener take the lift that ends this press, so the row
                // is not also clicked. It is reset on the next down.
                recyclerView.longPressed = true;
            }
        }
    }
}
