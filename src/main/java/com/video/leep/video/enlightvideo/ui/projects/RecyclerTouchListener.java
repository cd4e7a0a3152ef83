package com.video.leep.video.enlightvideo.ui.projects;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

class RecyclerTouchListener extends RecyclerView.SimpleOnItemTouchListener {
    final ProjectsRecyclerView recyclerView;

    RecyclerTouchListener(ProjectsRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Every event passes through the gesture detector. A true result makes RecyclerView
        // intercept the gesture, so item views stop receiving it.
        return recyclerView.gestureDetector.onTouchEvent(e);
    }
}
