package com.video.leep.video.enlightvideo.ui.trimvideo;

import android.view.View;

import unnamed.DebouncedClickListener;

/**
 * Done button listener; onClickStartTrim pauses playback and applies the trim.
 */
class StartTrimListener extends DebouncedClickListener {
    final TrimVideoFragment fragment;
    final TrimVideoFragment_ViewBinding binding;
    StartTrimListener(TrimVideoFragment_ViewBinding binding, TrimVideoFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void handleClick(View view) {
        fragment.onClickStartTrim();
    }
}
