package com.video.leep.video.enlightvideo.ui.trimmusic;

import android.view.View;

import unnamed.DebouncedClickListener;

/**
 * Forwards debounced play-button clicks to the activity's play handler.
 */
class PlayClickListener extends DebouncedClickListener {
  final TrimMusicActivity_ViewBinding binding;

  final TrimMusicActivity activity;

  PlayClickListener(TrimMusicActivity_ViewBinding binding, TrimMusicActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void onDebouncedClick(View v) {
    activity.onPlayButtonClicked(v);
  }
}
