package com.video.leep.video.enlightvideo.ui.trimmusic;

import android.view.View;

import unnamed.DebouncedClickListener;

/**
 * Forwards debounced cancel clicks to the activity's cancel handler.
 */
class CancelClickListener extends DebouncedClickListener {
  final TrimMusicActivity_ViewBinding binding;

  final TrimMusicActivity activity;

  CancelClickListener(TrimMusicActivity_ViewBinding binding, TrimMusicActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void onDebouncedClick(View v) {
    activity.onClickCancel();
  }
}
