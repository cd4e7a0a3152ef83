/*
 * Forwards a debounced click to TrimSoundFragment.onClickDone(). It keeps the binding and fragment
 * given to its constructor, and the clicked view is not passed on.
 */
package com.video.leep.video.enlightvideo.ui.trimsound;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class DoneButtonListener extends DebouncingOnClickListener {
    final TrimSoundFragment fragment;
    final TrimSoundFragment_ViewBinding binding;
    DoneButtonListener(TrimSoundFragment_ViewBinding binding, TrimSoundFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onClickDone();
    }
}
