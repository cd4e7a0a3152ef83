/*
 * Shows loaded frames, bubbles and audio on the timeline; then, only if the project has clips,
 * posts a TimelineUpdateRunnable to the timeline view to seek the preview to the timeline's
 * position.
 */
package com.video.leep.video.enlightvideo.ui.editvideo;

import com.video.leep.video.enlightvideo.entity.VideoFrame;

import java.util.List;

import unnamed.Bubble;

class TimelineLoadListener implements EditVideoPresenter.FrameDataListener {
    final EditVideoActivity activity;

    TimelineLoadListener(EditVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFramesLoaded(List<VideoFrame> videoFrames, List<Bubble> bubbles, float[] audioBytes) {
        activity.showTimelineData(videoFrames, bubbles, audioBytes);
        if (!activity.presenter.getProject().hasClips()) {
            return;
        }
        activity.videoTimelineView.post(new TimelineUpdateRunnable(this));
    }
}
