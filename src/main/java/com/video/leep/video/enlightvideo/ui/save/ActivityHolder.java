/*
 * Keeps a final reference to one save screen activity, set once.
 */
package com.video.leep.video.enlightvideo.ui.save;

class ActivityHolder {

    final SaveVideoActivity activity;

    ActivityHolder(SaveVideoActivity activity) {
        this.activity = activity;
    }
}
