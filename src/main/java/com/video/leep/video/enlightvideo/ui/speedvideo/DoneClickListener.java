package com.video.leep.video.enlightvideo.ui.speedvideo;

import android.view.View;

import unnamed.DebouncedClickListener;

/**
 * Sends a Done button click to the fragment's onClickDone.
 */
class DoneClickListener extends DebouncedClickListener {
  final SpeedVideoFragment_ViewBinding binding;
  final SpeedVideoFragment fragment;

  DoneClickListener(SpeedVideoFragment_ViewBinding binding, SpeedVideoFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void onDebouncedClick(View view) {
    fragment.onClickDone();
  }
}
