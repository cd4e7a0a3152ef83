/*
 * Forwards a debounced click on the trim option to onClickTrimButton. It passes the clicked view
 * along so that the fragment can mark that view as the selected option.
 */
package com.video.leep.video.enlightvideo.ui.trimvideo;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class TrimButtonListener extends DebouncingOnClickListener {
    final TrimVideoFragment_ViewBinding binding;
    final TrimVideoFragment fragment;

    TrimButtonListener(TrimVideoFragment_ViewBinding binding, TrimVideoFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }


    @Override
    public void doClick(View view) {
        fragment.onClickTrimButton(view);
    }
}
