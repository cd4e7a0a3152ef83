/*
 * Moves the timeline cursor to the end handle's time on a long press, but only while the
 * timeline's long clicks are enabled.
 */
package com.video.leep.video.enlightvideo.ui.common.widget.trimtimeline;

import android.view.View;

class EndHandleLongClickListener implements View.OnLongClickListener {
    final TrimVideoTimelineView timelineView;

    EndHandleLongClickListener(TrimVideoTimelineView view) {
        timelineView = view;
    }

    @Override
    public boolean onLongClick(View v) {
        if (timelineView.longClickEnabled) {
            timelineView.setCursorTimeMs(true, timelineView.getTimeMs(timelineView.endHandlePosition));
        }
        // Returns false, so the long press is not reported as consumed.
        return false;
    }
}
