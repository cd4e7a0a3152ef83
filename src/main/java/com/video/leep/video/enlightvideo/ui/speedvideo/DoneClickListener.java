/*
 * Debounced click handler for the done button, attached by SpeedVideoFragment_ViewBinding; an
 * accepted click calls onClickDone, which runs applySpeed to check space and start the change.
 */
package com.video.leep.video.enlightvideo.ui.speedvideo;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class DoneClickListener extends DebouncingOnClickListener {
  final SpeedVideoFragment_ViewBinding binding;
  final SpeedVideoFragment fragment;

  DoneClickListener(SpeedVideoFragment_ViewBinding binding, SpeedVideoFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onClickDone();
  }
}
