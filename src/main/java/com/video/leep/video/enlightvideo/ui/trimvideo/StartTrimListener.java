/*
 * Forwards a debounced click on the done button to TrimVideoFragment.onClickStartTrim(), which
 * pauses playback and applies the trim. It keeps the binding and fragment given to it.
 */
package com.video.leep.video.enlightvideo.ui.trimvideo;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class StartTrimListener extends DebouncingOnClickListener {
    final TrimVideoFragment fragment;
    final TrimVideoFragment_ViewBinding binding;
    StartTrimListener(TrimVideoFragment_ViewBinding binding, TrimVideoFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onClickStartTrim();
    }
}
