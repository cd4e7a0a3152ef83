package com.video.leep.video.enlightvideo.ui.trimmusic;

import android.view.View;

import unnamed.DebouncedClickListener;

/**
 * Forwards debounced fade-in clicks to the activity's shared fade handler.
 */
class FadeInClickListener extends DebouncedClickListener {
  final TrimMusicActivity_ViewBinding binding;

  final TrimMusicActivity activity;

  FadeInClickListener(TrimMusicActivity_ViewBinding binding, TrimMusicActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void onDebouncedClick(View v) {
    activity.onFadeButtonClicked(v);
  }
}
