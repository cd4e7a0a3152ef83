/*
 * Relays MoviePlayerFragment events to the fragment's timeline: the position pointer shows while
 * playing, hides on pause and follows each reported position. Each timeline call is skipped when
 * trimView is null, as after unbind.
 */
package com.video.leep.video.enlightvideo.ui.speedvideo;

import com.video.leep.video.enlightvideo.ui.fragment.MoviePlayerFragment;

class SpeedPlayerListener implements MoviePlayerFragment.PlayerCallback {
    final SpeedVideoFragment fragment;

    SpeedPlayerListener(SpeedVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onPlaybackStarted() {
        if (fragment.trimView != null) {
            fragment.trimView.setPointerVisible(true);
        }
    }

    @Override public void onPlaybackPaused() {
        if (fragment.trimView != null) {
            fragment.trimView.setPointerVisible(false);
        }
    }

    @Override public void onPlaybackStopped() {
        // A stop drops any pending pointerHideRunnable so it cannot seek the player later.
        fragment.handler.removeCallbacks(fragment.pointerHideRunnable);
    }

    @Override public void onPlaybackCompleted() {

    }

    @Override public void onPositionChanged(int position) {
        if (fragment.trimView != null) {
            fragment.trimView.setPointerPosition(position);
        }
    }
}
