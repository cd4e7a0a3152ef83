/*
 * Runs when the touch handler's delayed post fires after a finger has rested. It puts the preview
 * filter back into high quality and moves its center to the last tapped point.
 */
package com.video.leep.video.enlightvideo.ui.tiltshift;

/**
 * {@link Runnable} updates filter.
 */
class FilterUpdateRunnable implements Runnable {

    final TiltShiftFragment.TouchListener listener;
    final TiltShiftFragment fragment;

    FilterUpdateRunnable(TiltShiftFragment.TouchListener listener, TiltShiftFragment fragment) {
        this.listener = listener;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The filter stays null until onPlayerReady builds it, so a run before then does nothing.
        if (fragment.filter != null) {
            fragment.filter.setHighQuality(true);
            fragment.filter.setCenter(listener.startX, listener.startY);
        }
    }
}
