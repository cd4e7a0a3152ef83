package com.video.leep.video.enlightvideo.ui.trimmusic;

import android.view.View;

import unnamed.DebouncedClickListener;

/**
 * Forwards debounced fade-out clicks to the activity's shared fade handler.
 */
class FadeOutClickListener extends DebouncedClickListener {
  final TrimMusicActivity_ViewBinding binding;

  final TrimMusicActivity activity;

  FadeOutClickListener(TrimMusicActivity_ViewBinding binding, TrimMusicActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void onDebouncedClick(View v) {
    activity.onFadeButtonClicked(v);
  }
}
