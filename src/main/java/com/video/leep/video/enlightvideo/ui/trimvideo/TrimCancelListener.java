/*
 * Forwards a debounced click on the cancel button to TrimVideoFragment.onClickCancel(), which
 * closes the screen. It keeps the binding and fragment given to it.
 */
package com.video.leep.video.enlightvideo.ui.trimvideo;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class TrimCancelListener extends DebouncingOnClickListener {
    final TrimVideoFragment fragment;
    final TrimVideoFragment_ViewBinding binding;

    TrimCancelListener(TrimVideoFragment_ViewBinding binding, TrimVideoFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onClickCancel();
    }

}
