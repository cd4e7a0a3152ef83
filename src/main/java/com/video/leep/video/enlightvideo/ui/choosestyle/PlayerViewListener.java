package com.video.leep.video.enlightvideo.ui.choosestyle;

import com.video.leep.video.enlightvideo.ui.player.VideoPlayerView;

/**
 * Once a new player has its project, seeks it back to the saved clip and time when asked to.
 */
class PlayerViewListener implements VideoPlayerView.ViewListener {
    final ChooseStyleActivity activity;
    final boolean restoreState;

    PlayerViewListener(ChooseStyleActivity activity, boolean restoreState) {
        this.activity = activity;
        this.restoreState = restoreState;
    }

    @Override
    public void onInitialized() {
        if (restoreState) {
            activity.restorePlayer();
        }
    }
}
