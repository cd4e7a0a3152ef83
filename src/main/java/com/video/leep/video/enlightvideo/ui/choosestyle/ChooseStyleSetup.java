package com.video.leep.video.enlightvideo.ui.choosestyle;

/**
 * Holds a fixed reference to one ChooseStyleActivity.
 */
class ChooseStyleSetup {

    final ChooseStyleActivity activity;

    ChooseStyleSetup(ChooseStyleActivity activity) {
        this.activity = activity;
    }
}
