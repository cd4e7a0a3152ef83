package com.video.leep.video.enlightvideo.ui.trimsound;

import android.view.View;

import unnamed.DebouncedClickListener;

/**
 * Click listener for the done button; calls the fragment's onClickDone without passing the view.
 */
class DoneButtonListener extends DebouncedClickListener {
    final TrimSoundFragment fragment;
    final TrimSoundFragment_ViewBinding binding;
    DoneButtonListener(TrimSoundFragment_ViewBinding binding, TrimSoundFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void handleClick(View view) {
        fragment.onClickDone();
    }
}
