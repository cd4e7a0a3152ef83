/*
 * Posted after a cancelled transcode reloads the clip into the player. It sets the editor's
 * orientation back to the clip's own orientation, and skips this when no editor is attached.
 */
package com.video.leep.video.enlightvideo.ui.tiltshift;

class OrientationRunnable implements Runnable {

    private final TranscodeCancelListener holder;

    OrientationRunnable(TranscodeCancelListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        if (holder.transcodeTask.fragment.getEditor() != null) {
            holder.transcodeTask.fragment.getEditor().setOrientation(holder.transcodeTask.fragment.clip.getOrientation());
        }
    }
}
