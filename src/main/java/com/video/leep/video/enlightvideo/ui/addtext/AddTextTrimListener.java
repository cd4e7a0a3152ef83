/*
 * Turns drags, seeks and releases on the trim timeline into changes to AddTextFragment's trim
 * state, the time labels and the editor's playback position. The handles write trimStart or
 * trimEnd on the fragment and recompute trimmedDuration from both. The fragment later reports
 * those fields through its listener.
 */
package com.video.leep.video.enlightvideo.ui.addtext;

import com.video.leep.video.enlightvideo.ui.common.widget.trimtimeline.TrimTimelineView;

import unnamed.TimeFormatter;

class AddTextTrimListener implements TrimTimelineView.TrimListener {
    final AddTextFragment fragment;

    AddTextTrimListener(AddTextFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStartTrimMoved(float posX) {
        // Duration is always rebuilt from both ends, so moving either handle keeps it consistent.
        // With trimStart 1000 and trimEnd 4000, trimmedDuration becomes 3000.
        fragment.trimStart = fragment.getEditor().positionToTime(posX);
        fragment.trimmedDuration = (int) (fragment.trimEnd - fragment.trimStart);

        fragment.startTrimTimeTextView.setText(TimeFormatter.format(fragment.trimStart));
        fragment.getEditor().seekTo(fragment.trimStart);
    }

    @Override
    public void onEndTrimMoved(float posX) {
        fragment.trimEnd = fragment.getEditor().positionToTime(posX);
        fragment.trimmedDuration = (int) (fragment.trimEnd - fragment.trimStart);

        fragment.endTrimTimeTextView.setText(TimeFormatter.format(fragment.trimEnd));
        fragment.getEditor().seekTo(fragment.trimEnd);
    }

    @Override
    public void onTrimSeeked(float position) {
        // skipNextSeek swallows exactly one seek event and is then cleared, so the following seek
        // moves the editor again.
        if (fragment.skipNextSeek) {
            fragment.skipNextSeek = false;
        } else {
            fragment.getEditor().seekTo(fragment.getEditor().positionToTime(position));
        }
    }

    @Override
    public void onTrimReleased(float startPos, float endPos) {
        // On release, the preview goes to the left handle's time, and the timeline redraws.
        fragment.getEditor().seekTo(fragment.trimStart);
        // Redraws the editor's main timeline.
        fragment.getEditor().getTimelineView().invalidate();
    }
}
