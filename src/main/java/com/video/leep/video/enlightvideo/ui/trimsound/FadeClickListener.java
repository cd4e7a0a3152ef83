/*
 * Debounced listener for the trim-sound fade-in button; it passes the clicked view to
 * TrimSoundFragment.onFadeButtonClicked, which flips that view's activated state.
 */
package com.video.leep.video.enlightvideo.ui.trimsound;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class FadeClickListener extends DebouncingOnClickListener {
  final TrimSoundFragment_ViewBinding binding;

  final TrimSoundFragment fragment;

  FadeClickListener(TrimSoundFragment_ViewBinding binding, TrimSoundFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View v) {
    fragment.onFadeButtonClicked(v);
  }
}
