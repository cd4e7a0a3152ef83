package com.video.leep.video.enlightvideo.ui.editvideo;

/**
 * Keeps the selection on a clip that was dragged to a new place in the strip.
 */
class ClipTimeline {
    final EditVideoActivity activity;

    ClipTimeline(EditVideoActivity activity) {
        this.activity = activity;
    }

    /** The dragged clip now is at dest of the strip (the list is already reordered). */
    void onClipDropped(int dest) {
        activity.selectClip(activity.presenter.clips.get(dest), false);
    }
}
