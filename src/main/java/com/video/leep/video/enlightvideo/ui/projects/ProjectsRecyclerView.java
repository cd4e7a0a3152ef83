/*
 * A RecyclerView that passes every touch through a gesture detector, so a long press or double tap
 * reports the adapter's selected project to the registered listener. Its package fields are shared
 * with the gesture and touch listener classes.
 */
package com.video.leep.video.enlightvideo.ui.projects;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;

import com.video.leep.video.enlightvideo.entity.VideoProject;

public class ProjectsRecyclerView extends RecyclerView {

    /**
     * Stays null until set; the gesture listeners then do nothing.
     */
    ProjectItemTouchListener itemTouchListener;
    GestureDetector gestureDetector;
    boolean longPressed;

    public interface ProjectItemTouchListener {

        void onProjectLongPress(VideoProject project);

    }

    public ProjectsRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListeners();
    }

    private void initListeners() {
        gestureDetector = new GestureDetector(getContext(), new RecyclerLongPressListener(this));
        gestureDetector.setOnDoubleTapListener(new RecyclerDoubleTapListener(this));
        addOnItemTouchListener(new RecyclerTouchListener(this));
    }

    public void setProjectItemTouchListener(ProjectItemTouchListener touchListener) {
        this.itemTouchListener = touchListener;
    }
}
