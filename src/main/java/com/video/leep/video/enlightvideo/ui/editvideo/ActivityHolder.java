/*
 * Holds one EditVideoActivity reference, fixed when the holder is built.
 */
package com.video.leep.video.enlightvideo.ui.editvideo;

class ActivityHolder {
    final EditVideoActivity activity;

    ActivityHolder(EditVideoActivity activity) {
        this.activity = activity;
    }
}
