/*
 * Click handler for the voice screen's cancel button. Debouncing drops rapid repeats, and each
 * accepted tap tells the fragment to cancel, which discards the recording through the presenter.
 */
package com.video.leep.video.enlightvideo.ui.record_voice;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CancelClickListener extends DebouncingOnClickListener {
  final RecordVoiceFragment_ViewBinding binding;
  final RecordVoiceFragment fragment;

  CancelClickListener(RecordVoiceFragment_ViewBinding binding, RecordVoiceFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onClickCancel();
  }
}
