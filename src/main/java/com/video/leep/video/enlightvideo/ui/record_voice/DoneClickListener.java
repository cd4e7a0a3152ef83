/*
 * Click handler for the done button. Debouncing drops repeat taps, and each accepted tap asks the
 * fragment to finish, which stops and saves the recording.
 */
package com.video.leep.video.enlightvideo.ui.record_voice;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class DoneClickListener extends DebouncingOnClickListener {
  final RecordVoiceFragment_ViewBinding binding;
  final RecordVoiceFragment fragment;

  DoneClickListener(RecordVoiceFragment_ViewBinding binding, RecordVoiceFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onClickDone();
  }
}
