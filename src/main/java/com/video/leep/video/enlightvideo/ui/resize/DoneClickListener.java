/*
 * Debounced done-button handler created by the view binding; each accepted click calls
 * onClickDone, which rereads the zoom and hands the crop to the presenter.
 */
package com.video.leep.video.enlightvideo.ui.resize;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class DoneClickListener extends DebouncingOnClickListener {
    final ResizeVideoFragment_ViewBinding binding;
    final ResizeVideoFragment fragment;

    DoneClickListener(ResizeVideoFragment_ViewBinding binding, ResizeVideoFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onClickDone();
    }
}
