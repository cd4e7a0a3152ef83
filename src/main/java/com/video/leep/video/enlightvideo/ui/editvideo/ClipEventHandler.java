/*
 * Forwards clip-strip events from VideoClipsAdapter to the activity: drag starts go to the
 * ItemTouchHelper, taps load a clip, and drops reach the timeline and presenter.
 */
package com.video.leep.video.enlightvideo.ui.editvideo;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

class ClipEventHandler implements VideoClipsAdapter.ClipListener {
    final EditVideoActivity activity;
    final ItemTouchHelper touchHelper;

    ClipEventHandler(EditVideoActivity activity,
                     ItemTouchHelper touchHelper) {
        this.activity = activity;
        this.touchHelper = touchHelper;
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        touchHelper.startDrag(viewHolder);
    }

    @Override
    public void onClipSelected(int pos) {
        // A tap on the clip already selected, matched by its order, does nothing; with no
        // selection, any tapped position loads.
        if (activity.presenter.getSelectedClip() == null
                || activity.presenter.getSelectedClip().getOrder() != pos) {
            activity.loadClip(pos);
        }
    }

    @Override
    public void onClipMoved(int src, int dest) {
        // A drop onto a slot past the last clip skips the timeline but still reaches the
        // presenter.
        if(dest < activity.clipsAdapter.getClipCount()) {
            activity.clipTimeline.onClipDropped(dest);
        }
        activity.presenter.onClipMoved(src);
    }
}
