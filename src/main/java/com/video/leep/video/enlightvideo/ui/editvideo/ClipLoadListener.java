/*
 * Receives the frames, bubbles and audio loaded for the clip given at construction, shows them on
 * the activity's timeline, and only then selects that clip with animate set to false.
 */
package com.video.leep.video.enlightvideo.ui.editvideo;

import com.video.leep.video.enlightvideo.entity.VideoClip;
import com.video.leep.video.enlightvideo.entity.VideoFrame;

import java.util.List;

import unnamed.Bubble;

class ClipLoadListener implements EditVideoPresenter.FrameDataListener {
    final EditVideoActivity activity;
    final VideoClip clip;

    ClipLoadListener(EditVideoActivity activity, VideoClip clip) {
        this.activity = activity;
        this.clip = clip;
    }

    @Override
    public void onFramesLoaded(List<VideoFrame> videoFrames, List<Bubble> bubbles, float[] audioBytes) {
        activity.showTimelineData(videoFrames, bubbles, audioBytes);
        activity.selectClip(clip, false);
    }
}
