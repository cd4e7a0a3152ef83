/*
 * Debounced cancel-button handler created by the view binding; each accepted click calls the
 * fragment's onClickCancel, which cancels the edit.
 */
package com.video.leep.video.enlightvideo.ui.resize;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CancelClickListener extends DebouncingOnClickListener {
    final ResizeVideoFragment_ViewBinding binding;
    final ResizeVideoFragment fragment;

    CancelClickListener(ResizeVideoFragment_ViewBinding binding, ResizeVideoFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onClickCancel();
    }
}
