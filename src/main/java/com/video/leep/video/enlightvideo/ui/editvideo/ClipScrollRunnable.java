package com.video.leep.video.enlightvideo.ui.editvideo;

/**
 * Scrolls the activity to a clip, then optionally redraws that slot of the clips adapter.
 */
class ClipScrollRunnable implements Runnable {
    final int position;
    final EditVideoActivity activity;
    final boolean animate;
    final boolean redrawSlot;

    ClipScrollRunnable(EditVideoActivity activity, int position, boolean animate, boolean redrawSlot) {
        this.activity = activity;
        this.position = position;
        this.animate = animate;
        this.redrawSlot = redrawSlot;
    }

    @Override
    public void run() {
        activity.scrollToClip(position, animate);
        // With no adapter, only the scroll happens.
        if (redrawSlot && activity.clipsAdapter != null) {
            activity.clipsAdapter.notifyItemChanged(position);
        }
    }
}
