/*
 * Click handler for the record button. Debouncing ignores rapid repeat taps, and each accepted tap
 * toggles recording on the fragment, subject to the permission check.
 */
package com.video.leep.video.enlightvideo.ui.record_voice;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class RecordClickListener extends DebouncingOnClickListener {
  final RecordVoiceFragment_ViewBinding binding;
  final RecordVoiceFragment fragment;

  RecordClickListener(RecordVoiceFragment_ViewBinding binding, RecordVoiceFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onClickRecord();
  }
}
