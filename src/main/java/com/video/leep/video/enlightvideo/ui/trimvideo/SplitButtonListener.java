package com.video.leep.video.enlightvideo.ui.trimvideo;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click listener for the split option; passes the clicked view to onClickSplitButton for selection.
 */
class SplitButtonListener extends DebouncingOnClickListener {
    final TrimVideoFragment_ViewBinding binding;
    final TrimVideoFragment fragment;

    SplitButtonListener(TrimVideoFragment_ViewBinding binding, TrimVideoFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onClickSplitButton(view);
    }
}
