package com.video.leep.video.enlightvideo.ui.trimsound;

import android.view.View;

import unnamed.DebouncedClickListener;

/**
 * Click listener for the fade button; passes the clicked view on to the fragment's
 * onFadeButtonClicked.
 */
class FadeButtonListener extends DebouncedClickListener {
    final TrimSoundFragment fragment;
    final TrimSoundFragment_ViewBinding binding;
    FadeButtonListener(TrimSoundFragment_ViewBinding binding, TrimSoundFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void handleClick(View view) {
        fragment.onFadeButtonClicked(view);
    }
}
