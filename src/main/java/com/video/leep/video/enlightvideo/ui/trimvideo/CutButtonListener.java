package com.video.leep.video.enlightvideo.ui.trimvideo;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click listener for the cut option; passes the clicked view to onClickCutButton for selection.
 */
class CutButtonListener extends DebouncingOnClickListener {
    final TrimVideoFragment_ViewBinding binding;
    final TrimVideoFragment fragment;

    CutButtonListener(TrimVideoFragment_ViewBinding binding, TrimVideoFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onClickCutButton(view);
    }
}
