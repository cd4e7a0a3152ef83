/*
 * Timer tick that adds 100 ms to the fragment's elapsed count, shows it formatted, and reposts
 * itself. It repeats until the fragment removes it.
 */
package com.video.leep.video.enlightvideo.ui.record_voice;

import unnamed.TimeFormatter;

class RecordTimerTask implements Runnable {
  final RecordVoiceFragment fragment;

  RecordTimerTask(RecordVoiceFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    fragment.elapsedMillis += 100;
    fragment.mTimeView.setText(TimeFormatter.format(fragment.elapsedMillis));
    fragment.scheduleTimerTick();
  }
}
