/*
 * Forwards fade-out button clicks, with the clicked view, to
 * TrimMusicActivity.onFadeButtonClicked, which is the same method FadeInClickListener calls for
 * the fade-in button.
 */
package com.video.leep.video.enlightvideo.ui.trimmusic;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class FadeOutClickListener extends DebouncingOnClickListener {
  final TrimMusicActivity_ViewBinding binding;

  final TrimMusicActivity activity;

  FadeOutClickListener(TrimMusicActivity_ViewBinding binding, TrimMusicActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View v) {
    activity.onFadeButtonClicked(v);
  }
}
