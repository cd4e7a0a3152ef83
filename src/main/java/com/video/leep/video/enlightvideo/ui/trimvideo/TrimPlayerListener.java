/*
 * Mirrors player events onto the trim timeline. Position updates move the pointer. A finished seek
 * refreshes the captions once, if a frame step has set pendingTrimChange. Completion hides the
 * pointer and shows captions at the player's start time. Started, state-changed and paused events
 * are ignored.
 */
package com.video.leep.video.enlightvideo.ui.trimvideo;

import com.video.leep.video.enlightvideo.ui.player.VideoPlayerView;

class TrimPlayerListener implements VideoPlayerView.PlayerListener {
    final TrimVideoFragment fragment;

    TrimPlayerListener(TrimVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPositionChanged(int position, int duration, boolean playing) {
        if (fragment.playerView != null) {
            fragment.trimView.setPointerPosition(position);
        }
    }

    @Override
    public void onSeekFinished(int position) {
        if (fragment.pendingTrimChange) {
            // The flag is cleared before the update, so each frame step triggers only one caption
            // refresh.
            fragment.pendingTrimChange = false;
            fragment.controller.updateCaptions(fragment.trimView.getStartTrim(),
                    fragment.trimView.getEndTrim(), fragment.trimView.getPointerPosition());
        }
    }

    @Override
    public void onPlaybackStarted() {

    }

    @Override
    public void onPlaybackCompleted() {
        if (fragment.playerView != null) {
            fragment.trimView.setPointerVisible(false);
            fragment.controller.updateCaptions(fragment.trimView.getStartTrim(), fragment.trimView.getEndTrim(),
                    fragment.playerView.getStartTime());
        }
    }

    @Override
    public void onStateChanged(int position) {
    }

    @Override
    public void onPlaybackPaused() {
    }
}
