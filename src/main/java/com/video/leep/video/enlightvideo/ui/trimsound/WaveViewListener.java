/*
 * Connects the trim-sound wave view to the fragment, the controller and the editor timeline. Start
 * and end handle moves enable Done, refresh the matching label, pass the new fraction to the
 * controller, resize the timeline block and refresh the frame buttons; an end move also seeks the
 * editor. A handle release stops playback, a cut-line release seeks the editor, and touch changes
 * feed scheduleHandleHide.
 */
package com.video.leep.video.enlightvideo.ui.trimsound;

import com.video.leep.video.enlightvideo.entity.AudioData;
import com.video.leep.video.enlightvideo.ui.common.widget.VideoTimelineView;
import com.video.leep.video.enlightvideo.ui.trimmusic.TrimAudioWaveView;

class WaveViewListener implements TrimAudioWaveView.HandleListener {
    final TrimSoundFragment fragment;

    /**
     * Handle fractions are multiplied by this value to produce the label times.
     */
    final long totalDuration;

    final VideoTimelineView timelineView;

    final AudioData audioData;

    WaveViewListener(TrimSoundFragment fragment, long totalDuration,
            VideoTimelineView timelineView, AudioData audioData) {
        this.fragment = fragment;
        this.totalDuration = totalDuration;
        this.timelineView = timelineView;
        this.audioData = audioData;
    }

    @Override
    public void onEndHandleMoved(float position) {
        if (!fragment.doneButton.isEnabled()) {
            fragment.doneButton.setEnabled(true);
        }
        // The int cast truncates; for example, 60000 × 0.3333 gives 19998.
        fragment.setTimeText(fragment.stopTimeTextView,
                (int) (totalDuration * fragment.audioWaveView.getRightHandlePosInPercents()));
        fragment.audioWaveView.invalidate();

        // The editor jumps to the trimmed position of the new end, and the long cast drops any
        // fraction.
        fragment.getEditor()
                .seekTo((long) fragment.controller.fractionToTrimPosition(position));
        fragment.controller.setEndFraction(position);

        // The size comes from audioData's start time and getDuration(), not from the position
        // passed in.
        timelineView.sizeHelper.setSize(
                fragment.getEditor().timeToPosition(
                        audioData.getStartTime() + audioData.getDuration()
                ) - fragment.getEditor().timeToPosition(audioData.getStartTime())
        );
        timelineView.invalidate();

        fragment.updateFrameButtons();
    }

    @Override
    public void onStartHandleMoved(float position) {
        if (!fragment.doneButton.isEnabled()) {
            fragment.doneButton.setEnabled(true);
        }
        fragment.setTimeText(fragment.startTimeTextView,
                (int) (totalDuration * fragment.audioWaveView.getLeftHandlePosInPercents()));
        fragment.audioWaveView.invalidate();

        fragment.controller.setStartFraction(position);

        timelineView.sizeHelper.setSize(
                fragment.getEditor().timeToPosition(
                        audioData.getStartTime() + audioData.getDuration()
                ) - fragment.getEditor().timeToPosition(audioData.getStartTime())
        );
        timelineView.invalidate();

        fragment.updateFrameButtons();
    }

    @Override
    public void onHandleReleased(float position) {
        fragment.stopPlayback();
    }

    @Override
    public void onHandlesMoved(float position) {
        // Do nothing
    }

    @Override
    public void onCutLineReleased(float position) {
        fragment.audioWaveView.invalidate();
        fragment.getEditor().seekTo((long) fragment.controller.fractionToTrimPosition(position));

        fragment.updateFrameButtons();
    }

    @Override
    public void onTouchStateChanged(boolean pressed) {
        if (pressed) {
            // On press, the editor jumps to the left handle's trimmed position; scheduleHandleHide
            // runs for both press and release.
            fragment.getEditor().seekTo((long)
                    fragment.controller.fractionToTrimPosition(fragment.audioWaveView.getLeftHandlePosInPercents())
            );
        }
        fragment.scheduleHandleHide(pressed);
    }
                                            }
