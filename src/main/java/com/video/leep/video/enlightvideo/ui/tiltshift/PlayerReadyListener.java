package com.video.leep.video.enlightvideo.ui.tiltshift;

import com.video.leep.video.enlightvideo.ui.player.VideoPlayerView;

/**
 * {@link VideoPlayerView.ReadyListener} listener.
 */
class PlayerReadyListener implements VideoPlayerView.ReadyListener {

    final TiltShiftFragment fragment;
    final boolean autoPlay;

    PlayerReadyListener(TiltShiftFragment fragment, boolean autoPlay) {
        this.fragment = fragment;
        this.autoPlay = autoPlay;
    }

    @Override
    public void onReady() {
        // setupPlayer drives playerView, so it is taken from the host when not set yet.
        if (fragment.playerView == null) {
            fragment.playerView = fragment.getEditor().getPlayerView();
        }
        fragment.setupPlayer(autoPlay);
    }

    @Override
    public void onFailed() {
    }
}
