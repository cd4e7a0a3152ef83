/*
 * Calls setupFrameButtons with the stored audio id once, on the wave view's first layout pass.
 */
package com.video.leep.video.enlightvideo.ui.trimsound;

import android.view.ViewTreeObserver;

class GlobalLayoutInitializer implements ViewTreeObserver.OnGlobalLayoutListener {
  final TrimSoundFragment fragment;

  final int audioId;

  GlobalLayoutInitializer(TrimSoundFragment fragment, int audioId) {
    this.fragment = fragment;
    this.audioId = audioId;
  }

  @Override
  public void onGlobalLayout() {
    // Global layout fires on every layout pass, so the listener removes itself first to keep the
    // setup from running again.
    fragment.audioWaveView.getViewTreeObserver()
      .removeOnGlobalLayoutListener(this);

    fragment.setupFrameButtons(audioId);
  }
}
