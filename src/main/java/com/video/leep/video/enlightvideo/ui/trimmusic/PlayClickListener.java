/*
 * Forwards play button clicks, with the clicked view, to TrimMusicActivity.onPlayButtonClicked,
 * after the debouncing base class has let the click through.
 */
package com.video.leep.video.enlightvideo.ui.trimmusic;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PlayClickListener extends DebouncingOnClickListener {
  final TrimMusicActivity_ViewBinding binding;

  final TrimMusicActivity activity;

  PlayClickListener(TrimMusicActivity_ViewBinding binding, TrimMusicActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View v) {
    activity.onPlayButtonClicked(v);
  }
}
