/*
 * Forwards a click on the trim-music cancel button to TrimMusicActivity.onClickCancel, after the
 * debouncing base class has filtered out rapid repeat clicks.
 */
package com.video.leep.video.enlightvideo.ui.trimmusic;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CancelClickListener extends DebouncingOnClickListener {
  final TrimMusicActivity_ViewBinding binding;

  final TrimMusicActivity activity;

  CancelClickListener(TrimMusicActivity_ViewBinding binding, TrimMusicActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View v) {
    activity.onClickCancel();
  }
}
