package com.video.leep.video.enlightvideo.ui.editvideo;

import unnamed.SelectionListener;

/**
 * Forwards adapter selection changes to the activity with true as the third argument.
 */
class ClipSelectionListener implements SelectionListener {
    final EditVideoActivity activity;

    ClipSelectionListener(EditVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelectionChanged(int pos, int selectionState) {
        activity.handleClipSelection(pos, selectionState, true);
    }
}
