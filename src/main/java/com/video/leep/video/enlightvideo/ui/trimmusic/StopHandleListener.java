/*
 * Handles events from the stop wave view. Moving its end handle updates the stop-time label,
 * redraws the view and copies its right handle X into the start view, so both views show the same
 * range. Releasing the handle hides the pointer and refreshes playback, while start-handle moves
 * and cut-line releases are ignored.
 */
package com.video.leep.video.enlightvideo.ui.trimmusic;

class StopHandleListener implements TrimAudioWaveView.HandleListener {
    final TrimMusicActivity activity;

    StopHandleListener(TrimMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEndHandleMoved(float position) {
        onHandlesMoved(position);
    }

    @Override
    public void onStartHandleMoved(float position) {
        // Do nothing
    }

    @Override
    public void onCutLineReleased(float position) {

    }

    @Override
    public void onHandleReleased(float position) {
        activity.mStopMusicView.setPointerVisible(false);
        activity.refreshPlaybackViews();
    }

    @Override
    public void onHandlesMoved(float position) {
        activity.updateTimeLabel(
                activity.mStopTimeTV,
                activity.formatPosition(
                        activity.mStopMusicView.getCutLinePositionOnTrackInPercents()
                )
        );
        activity.mStopMusicView.invalidate();
        activity.mStartMusicView.setRightHandlePosX(activity.mStopMusicView.getRightHandlePosX());
        activity.mStartMusicView.invalidate();
    }

    @Override
    public void onTouchStateChanged(boolean pressed) {
        // The pressed flag is not passed on; false marks the stop side, and StartHandleListener
        // passes true.
        activity.updateHandleState(false);
    }
}
