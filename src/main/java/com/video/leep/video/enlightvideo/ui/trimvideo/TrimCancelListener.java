package com.video.leep.video.enlightvideo.ui.trimvideo;

import android.view.View;

import unnamed.DebouncedClickListener;

/**
 * Cancel button listener; onClickCancel closes the screen without applying the trim.
 */
class TrimCancelListener extends DebouncedClickListener {
    final TrimVideoFragment fragment;
    final TrimVideoFragment_ViewBinding binding;

    TrimCancelListener(TrimVideoFragment_ViewBinding binding, TrimVideoFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void handleClick(View view) {
        fragment.onClickCancel();
    }

}
