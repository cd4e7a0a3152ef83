/*
 * Ends a preview scheduled by scheduleHandleHide: if a player view exists, it stops playback and
 * hides the wave view's pointer.
 */
package com.video.leep.video.enlightvideo.ui.trimsound;

class FrameUpdateTask implements Runnable {
  final TrimSoundFragment fragment;

  FrameUpdateTask(TrimSoundFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    if (fragment.playerView != null) {
      fragment.stopPlayback();
      fragment.audioWaveView.setPointerVisible(false);
    }
  }
}
