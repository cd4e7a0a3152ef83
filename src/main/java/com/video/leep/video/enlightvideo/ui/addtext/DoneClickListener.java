package com.video.leep.video.enlightvideo.ui.addtext;

import android.view.View;

import unnamed.DebouncedClickListener;

/**
 * Debounced click that forwards to the fragment's done handler.
 */
class DoneClickListener extends DebouncedClickListener {
  final AddTextFragment_ViewBinding binding;
  final AddTextFragment fragment;

  DoneClickListener(AddTextFragment_ViewBinding binding, AddTextFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override public void onDebouncedClick(View view) {
    fragment.onClickDone();
  }
}
