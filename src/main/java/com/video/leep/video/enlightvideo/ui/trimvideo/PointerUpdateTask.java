/*
 * Delayed task that ends a trim preview: it pauses playback, hides the timeline pointer and
 * refreshes the captions from the current trim bounds and pointer position. It does nothing once
 * playerView is null.
 */
package com.video.leep.video.enlightvideo.ui.trimvideo;

class PointerUpdateTask implements Runnable {
    final TrimVideoFragment fragment;

    PointerUpdateTask(TrimVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.playerView != null) {
            fragment.pausePlayback();

            fragment.trimView.setPointerVisible(false);
            fragment.controller.updateCaptions(fragment.trimView.getStartTrim(),
                    fragment.trimView.getEndTrim(), fragment.trimView.getPointerPosition());
        }
    }


}
