/*
 * Reads the timeline's current percentage, seeks the preview player there and records it as last
 * notified. It then posts a PositionUpdateRunnable carrying the same value to the timeline view.
 */
package com.video.leep.video.enlightvideo.ui.editvideo;

import unnamed.Analytics;

class TimelineUpdateRunnable implements Runnable {
    final TimelineLoadListener owner;

    TimelineUpdateRunnable(TimelineLoadListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The player may be null by the time this posted run happens, so it returns then.
        if(owner.activity.previewPlayer == null) return;
        try {
            float percentage = owner.activity.videoTimelineView.getPositionInPercentage();
            owner.activity.previewPlayer.seekToPercentage(percentage);
            owner.activity.videoTimelineView.setLastNotifiedPercentage(percentage);
            owner.activity.videoTimelineView.post(
                    new PositionUpdateRunnable(this, percentage));
        } catch (Exception e) {
            Analytics.logError(e);
        }
    }
}
