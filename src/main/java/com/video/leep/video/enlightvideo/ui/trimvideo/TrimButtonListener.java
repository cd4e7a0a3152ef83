package com.video.leep.video.enlightvideo.ui.trimvideo;

import android.view.View;

import unnamed.DebouncedClickListener;

/**
 * Click listener for the trim option; passes the clicked view to onClickTrimButton for selection.
 */
class TrimButtonListener extends DebouncedClickListener {
    final TrimVideoFragment_ViewBinding binding;
    final TrimVideoFragment fragment;

    TrimButtonListener(TrimVideoFragment_ViewBinding binding, TrimVideoFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }


    @Override
    public void handleClick(View view) {
        fragment.onClickTrimButton(view);
    }
}
