/*
 * Touch handler for the player while recording a voice-over. A tap stops recording only when the
 * fragment's player exists and is playing, so taps on a paused or missing player are ignored.
 */
package com.video.leep.video.enlightvideo.ui.record_voice;

import com.video.leep.video.enlightvideo.ui.player.VideoPlayerListener;

import unnamed.VideoTouchHandler;

class RecordPlaybackListener extends VideoTouchHandler {
  final RecordVoiceFragment fragment;

  RecordPlaybackListener(RecordVoiceFragment fragment, VideoPlayerListener playerListener) {
    super(playerListener);
    this.fragment = fragment;
  }

  @Override
  public void onTap() {
    if (fragment.videoPlayer != null
        && fragment.videoPlayer.getPlayer() != null
        && fragment.videoPlayer.getPlayer().isPlaying()) {
      fragment.stopRecording();
    }
  }
}
