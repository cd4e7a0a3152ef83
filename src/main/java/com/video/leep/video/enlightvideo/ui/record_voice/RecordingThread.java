/*
 * Body of the capture thread: it runs the presenter's loop that appends microphone samples to the
 * raw file.
 */
package com.video.leep.video.enlightvideo.ui.record_voice;

class RecordingThread implements Runnable {
  final VoiceRecorderPresenter presenter;

  RecordingThread(VoiceRecorderPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public void run() {
    presenter.recordAudioLoop();
  }
}
