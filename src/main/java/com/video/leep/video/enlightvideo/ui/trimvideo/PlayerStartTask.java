/*
 * Runnable posted after a clip is loaded. It starts the player view's rendering, or does nothing
 * if playerView is null by then.
 */
package com.video.leep.video.enlightvideo.ui.trimvideo;

class PlayerStartTask implements Runnable {
    final TrimVideoFragment fragment;

    PlayerStartTask(TrimVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.playerView != null) {
            fragment.playerView.startRendering();
        }
    }

}
