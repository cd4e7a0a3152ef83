package com.video.leep.video.enlightvideo.ui.projects;

/**
 * What the projects screen does once the permissions it asked for are granted.
 */
interface EnabledListener {
    void onEnabled();
}
