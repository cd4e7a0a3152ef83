package com.video.leep.video.enlightvideo.ui.addtext;

import com.video.leep.video.enlightvideo.ui.common.widget.VideoTimelineView;

import unnamed.TimeFormat;
import unnamed.VideoFrame;

/**
 * Relays timeline scrolling to the fragment and keeps the text's start, end, trim handles and
 * labels in step.
 */
class TrimTimelineListener implements VideoTimelineView.FrameListener {
  final AddTextFragment fragment;

  TrimTimelineListener(AddTextFragment fragment) {
    this.fragment = fragment;
  }

  // Moves the text's time window to the scrolled position, clamped to the video duration.
  @Override public void onFrameScrolled(VideoFrame frame, float time) {
    // The time argument is a frame position. Dividing it by the frame count gives a percent: frame
    // 30 of 120 frames gives 25.
    fragment.startTime = fragment.getEditor().getTimeAtPercent(time * 100f / fragment.project.getVideoFramesCount());
    fragment.startTrimTimeTextView.setText(TimeFormat.format(fragment.startTime));
    // Only the end is clamped, so near the end the window shrinks rather than the start moving
    // back.
    fragment.endTime =
        fragment.startTime + fragment.textDuration > fragment.project.getDuration() ? fragment.project.getDuration()
            : fragment.startTime + fragment.textDuration;
    fragment.endTrimTimeTextView.setText(TimeFormat.format(fragment.endTime));

    fragment.startTrimPosX = fragment.getEditor().getPositionForTime(fragment.startTime);
    fragment.endTrimPosX = fragment.getEditor().getPositionForTime(fragment.endTime);

    fragment.trimTimelineView.setStartTrimPosX(fragment.startTrimPosX);
    fragment.trimTimelineView.setEndTrimPosX(fragment.endTrimPosX);

    // Set before scrolling so the fragment knows the trim was edited.
    fragment.trimChanged = true;
    fragment.trimTimelineView.scrollToPosition((int) fragment.startTrimPosX);
  }

  @Override
  public void onFrameReleased(VideoFrame videoFrame) {

  }

  @Override
  public void onFramePressed(VideoFrame videoFrame) {

  }
}
