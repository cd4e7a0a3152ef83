package com.video.leep.video.enlightvideo.ui.dialog;

/**
 * Posts with the stored Snapchat details, without waiting for a tap.
 */
class AutoPostRunnable implements Runnable {
    final SnapchatLoginDialog dialog;

    AutoPostRunnable(SnapchatLoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.submitLogin();
    }
}
