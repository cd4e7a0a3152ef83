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
        // intercept the gesture, so item views stop receiving it. The lift after a reported long
        // press is taken too, so the row under it is not clicked.
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) recyclerView.longPressed = false;
        return recyclerView.gestureDetector.onTouchEvent(e)
                || recyclerView.longPressed && e.getActionMasked() == MotionEvent.ACTION_UP;
    }
}
