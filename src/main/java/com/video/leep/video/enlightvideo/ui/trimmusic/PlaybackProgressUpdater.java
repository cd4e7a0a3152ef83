/*
 * Re-posts itself on activity.handler every 100 ms. While a player exists and no seek is running,
 * it turns the player position into a track fraction, clamps it to the stop view's cut line and
 * pushes it to both wave views.
 */
package com.video.leep.video.enlightvideo.ui.trimmusic;

/**
 * Периодически обновляет позицию воспроизведения на аудио-дорожках при проигрывании выбранного
 * трека.
 */

class PlaybackProgressUpdater implements Runnable {
    final TrimMusicActivity activity;

    PlaybackProgressUpdater(TrimMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Removing pending copies before re-posting keeps at most one copy queued, even when run
        // is called directly.
        activity.handler.removeCallbacks(this);
        if ((activity.mediaPlayer != null) && !activity.isSeeking) {
            // For example, 15000 ms played of a 60000 ms track gives 0.25.
            double position = activity.mediaPlayer.getCurrentPosition() / (double) activity.duration;
            double right = activity.mStopMusicView.getCutLinePositionOnTrackInPercents();
            // Once playback passes the cut line, the pointer is held at the cut line and
            // refreshPlaybackViews is called.
            boolean pause = position > right;
            if (pause) {
                position = right;
            }

            activity.mStartMusicView.setPlaybackPosition(position);
            activity.mStopMusicView.setPlaybackPosition(position);
            if (pause) {
                activity.refreshPlaybackViews();
            }
        }
        activity.handler.postDelayed(this, 100);
    }
}
