/*
 * Applies a percentage captured by TimelineUpdateRunnable to the preview player, passing false,
 * then refreshes the timeline view; it does nothing once the player is null.
 */
package com.video.leep.video.enlightvideo.ui.editvideo;

class PositionUpdateRunnable implements Runnable {
    final TimelineUpdateRunnable owner;
    final float percentage;

    PositionUpdateRunnable(TimelineUpdateRunnable owner, float percentage) {
        this.owner = owner;
        this.percentage = percentage;
    }

    @Override
    public void run() {
        if (owner.owner.activity.previewPlayer != null) {
            owner.owner.activity.previewPlayer.setPositionInPercentage(percentage, false);
            owner.owner.activity.videoTimelineView.refresh();
        }
    }
}
