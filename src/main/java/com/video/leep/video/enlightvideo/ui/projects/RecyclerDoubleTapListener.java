/*
 * Treats a double tap on the projects list like a long press by reporting the adapter's selected
 * project. The other tap callbacks return false and leave those events unhandled.
 */
package com.video.leep.video.enlightvideo.ui.projects;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.video.leep.video.enlightvideo.ui.adapter.ProjectsListAdapter;

class RecyclerDoubleTapListener implements GestureDetector.OnDoubleTapListener {
    final ProjectsRecyclerView recyclerView;

    RecyclerDoubleTapListener(ProjectsRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // Does nothing when no listener is set, or when the adapter is not a ProjectsListAdapter.
        if (recyclerView.itemTouchListener != null && recyclerView.getAdapter() instanceof ProjectsListAdapter) {
            ProjectsListAdapter listAdapter = (ProjectsListAdapter) recyclerView.getAdapter();
            if (listAdapter.getSelectedProject() != null) {
                recyclerView.itemTouchListener.onProjectLongPress(listAdapter.getSelectedProject());
                // Returning true makes the detector's onTouchEvent return true, so
                // RecyclerTouchListener intercepts the rest of the gesture.
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }
}
