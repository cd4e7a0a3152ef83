/*
 * Switches the activity's selection and preview player to a new clip from a background task; call
 * returns true on every path, even after a logged failure.
 */
package com.video.leep.video.enlightvideo.ui.editvideo;

import com.video.leep.video.enlightvideo.entity.VideoClip;

import unnamed.Analytics;
import unnamed.BackgroundTask;

class ClipSelectTask extends BackgroundTask<Boolean> {
    final EditVideoActivity activity;
    final VideoClip oldClip;
    final VideoClip newClip;
    final boolean animate;

    ClipSelectTask(EditVideoActivity activity,
                   VideoClip oldClip,
                   VideoClip newClip,
                   boolean animate) {
        this.activity = activity;
        this.oldClip = oldClip;
        this.newClip = newClip;
        this.animate = animate;
    }

    @Override
    public Boolean call() throws Exception {
        try {
            // The test is identity, so a distinct but equal clip still switches, and with no old
            // clip even a null new clip is passed on.
            if (oldClip != null && newClip == oldClip) {
                return true;
            }
            // The views are only touched on the main thread.
            activity.runOnUiThread(() -> {
                activity.selectClip(newClip, animate);
                activity.previewPlayer.setClip(newClip);
            });
        } catch (Exception e) {
            Analytics.logError(e);
        }
        return true;
    }
}
