package com.video.leep.video.enlightvideo.ui.choosestyle;

/**
 * Saves the project with its new output date, as {@link SaveProjectTask} saves any project edit.
 * Runs on the background executor.
 */
class SaveOutputDateTask extends SaveProjectTask {

    SaveOutputDateTask(ChooseStyleActivity activity) {
        super(activity);
    }
}
