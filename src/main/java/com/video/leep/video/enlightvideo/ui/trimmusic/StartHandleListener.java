/*
 * Handles events from the start wave view. Moving its start handle updates the start-time label,
 * redraws the view and copies its left handle X into the stop view, so both views show the same
 * range. Releasing the handle hides the pointer and refreshes playback, while end-handle moves and
 * cut-line releases are ignored.
 */
package com.video.leep.video.enlightvideo.ui.trimmusic;

class StartHandleListener implements TrimAudioWaveView.HandleListener {
    final TrimMusicActivity activity;

    StartHandleListener(TrimMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStartHandleMoved(float position) {
        onHandlesMoved(position);
    }

    @Override
    public void onEndHandleMoved(float position) {
        // Do nothing
    }

    @Override
    public void onCutLineReleased(float position) {

    }

    @Override
    public void onHandleReleased(float position) {
        activity.mStartMusicView.setPointerVisible(false);
        activity.refreshPlaybackViews();
    }

    @Override
    public void onHandlesMoved(float position) {
        activity.updateTimeLabel(
                activity.mStartTimeTV,
                activity.formatPosition(
                        activity.mStartMusicView.getCutLinePositionOnTrackInPercents()
                )
        );
        activity.mStartMusicView.invalidate();
        activity.mStopMusicView.setLeftHandlePosX(activity.mStartMusicView.getLeftHandlePosX());
        activity.mStopMusicView.invalidate();
    }

    @Override
    public void onTouchStateChanged(boolean pressed) {
        // The pressed flag is not passed on; true marks the start side, and StopHandleListener
        // passes false.
        activity.updateHandleState(true);
    }
}
