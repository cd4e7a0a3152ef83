/*
 * Forwards a debounced click to TrimSoundFragment.onFadeButtonClicked(view). Unlike the cancel and
 * done listeners, it passes the clicked view through to the fragment.
 */
package com.video.leep.video.enlightvideo.ui.trimsound;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class FadeButtonListener extends DebouncingOnClickListener {
    final TrimSoundFragment fragment;
    final TrimSoundFragment_ViewBinding binding;
    FadeButtonListener(TrimSoundFragment_ViewBinding binding, TrimSoundFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onFadeButtonClicked(view);
    }
}
