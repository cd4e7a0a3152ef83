package com.video.leep.video.enlightvideo.ui.projects;

/**
 * Gets the answer of a permissions request: whether everything the screen needs is granted.
 */
interface PermissionsResultCallback {
    void onResult(boolean isEnabled);
}
