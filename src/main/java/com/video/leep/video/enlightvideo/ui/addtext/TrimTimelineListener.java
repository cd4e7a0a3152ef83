package com.video.leep.video.enlightvideo.ui.addtext;

import com.video.leep.video.enlightvideo.entity.VideoFrame;
import com.video.leep.video.enlightvideo.ui.common.widget.VideoTimelineView;

import unnamed.TimeFormatter;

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
    // The time argument is the timeline's position (pixels) under the scroll.
    fragment.trimStart = fragment.getEditor().positionToTime(time);
    fragment.startTrimTimeTextView.setText(TimeFormatter.format(fragment.trimStart));
    // Only the end is clamped, so near the end the window shrinks rather than the start moving
    // back.
    fragment.trimEnd =
        fragment.trimStart + fragment.trimmedDuration > fragment.project.getDuration() ? fragment.project.getDuration()
            : fragment.trimStart + fragment.trimmedDuration;
    fragment.endTrimTimeTextView.setText(TimeFormatter.format(fragment.trimEnd));

    fragment.startTrimPosX = fragment.getEditor().timeToPosition(fragment.trimStart);
    fragment.endTrimPosX = fragment.getEditor().timeToPosition(fragment.trimEnd);

    fragment.trimTimelineView.setStartTrimPosX(fragment.startTrimPosX);
    fragment.trimTimelineView.setEndTrimPosX(fragment.endTrimPosX);

    // Set before seeking, so the seek the trim view reports back is dropped rather than moving the
    // editor's timeline again.
    fragment.skipNextSeek = true;
    fragment.trimTimelineView.setSeekPosition((int) fragment.startTrimPosX);
  }

  @Override
  public void onFrameReleased(VideoFrame videoFrame) {

  }

  @Override
  public void onFramePressed(VideoFrame videoFrame) {

  }
}
