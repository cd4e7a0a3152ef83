package com.video.leep.video.enlightvideo.ui.choosestyle;

/**
 * After the layout change of entering or leaving fullscreen, shows the video again (setFullscreen
 * hid it during the change).
 */
class FullscreenLayoutRunnable implements Runnable {
    final ChooseStyleActivity activity;
    final boolean fullscreen;

    FullscreenLayoutRunnable(ChooseStyleActivity activity, boolean fullscreen) {
        this.activity = activity;
        this.fullscreen = fullscreen;
    }

    @Override
    public void run() {
        if (activity.playerView != null) {
            activity.playerView.setShowVideo(true);
        }
    }
}
