/*
 * Drives the trim-sound screen. onActivityCreated loads the project and waits for the wave view's
 * first layout, which runs setupFrameButtons and controller.initAudio. bindAudioData and
 * applyWaveform fill the fade toggles, time labels, timeline size and waveform. applyWaveform also
 * installs the WaveViewListener, through which handle moves reach the controller, the editor and
 * scheduleHandleHide. Preview playback is bounded by frameUpdater, a single FrameUpdateTask posted
 * on handler; it is cancelled on pause, on stop and before every reschedule.
 */
package com.video.leep.video.enlightvideo.ui.trimsound;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.video.leep.video.enlightvideo.R;
import com.video.leep.video.enlightvideo.entity.AudioData;
import com.video.leep.video.enlightvideo.ui.common.widget.ContinuousClickImageView;
import com.video.leep.video.enlightvideo.ui.common.widget.VideoTimelineView;
import com.video.leep.video.enlightvideo.ui.player.VideoPlayerView;
import com.video.leep.video.enlightvideo.ui.trimmusic.TrimAudioWaveView;

import unnamed.Analytics;
import unnamed.BaseFragment;
import unnamed.TimeFormatter;
import unnamed.TrimView;

/**
 * Фрагмент обрезки аудио. Используется для вырезания и установки фейдов.
 */
public class TrimSoundFragment extends BaseFragment implements TrimView {
  View fadeInButton;
  View fadeOutButton;
  TextView startTimeTextView;
  TextView stopTimeTextView;
  TrimAudioWaveView audioWaveView;
  ContinuousClickImageView previousFrameButton;
  ContinuousClickImageView nextFrameButton;
  View doneButton;
  /**
   * Created in onCreate, so it already exists when onCreateView calls attachView.
   */
  TrimSoundPresenter controller;
  /**
   * Set in applyWaveform; scheduleHandleHide calls through it, so applyWaveform must have run
   * first.
   */
  private TrimAudioWaveView.HandleListener waveListener;
  private Unbinder unbinder;
  private Handler handler = new Handler();
  /**
   * There is only one instance, so removeCallbacks(frameUpdater) cancels any pending preview stop.
   */
  private Runnable frameUpdater;

  /**
   * Each step button is enabled only when the wave view can still move one minimum-width step in
   * its direction.
   */
  final void updateFrameButtons() {
    float stepSize = controller.getMinWidthFraction();
    previousFrameButton.setEnabled(audioWaveView.canMoveLeft(stepSize));
    nextFrameButton.setEnabled(audioWaveView.canMoveRight(stepSize));
  }

  final void stopPlayback() {
    // Cancelling the pending frameUpdater keeps a delayed second stop from following this one.
    handler.removeCallbacks(frameUpdater);
    if (playerView != null) {
      playerView.stop();
    }
  }

  /**
   * Only pauses. The player is not stopped.
   */
  private void pausePlayer() {
    // Does nothing unless both the player view and its player exist.
    if (playerView != null && playerView.getPlayer() != null) {
      playerView.pause();
    }
  }

  public static TrimSoundFragment newInstance(int audioId) {
    TrimSoundFragment fragment = new TrimSoundFragment();
    Bundle bundle = new Bundle();
    // onActivityCreated reads the id back under the same key and uses -1 when it is absent.
    bundle.putInt("ARG_SELECTED_AUDIO_ID", audioId);
    fragment.setArguments(bundle);
    return fragment;
  }

  /**
   * Runs after the wave view's first layout. Each continuous click moves the selection one
   * minimum-width step, left for previous and right for next.
   */
  void setupFrameButtons(int audioId) {
    controller.initAudio(audioId, audioWaveView.getSampleCountPerWidth());
    previousFrameButton.setOnContinuousClickListener(
      () -> audioWaveView.moveBy(-controller.getMinWidthFraction()));

    nextFrameButton.setOnContinuousClickListener(
      () -> audioWaveView.moveBy(controller.getMinWidthFraction()));
  }

  /**
   * On press, it pauses and restarts a 2000 ms countdown to frameUpdater on the view's queue. On
   * release, it previews the end of the selection: it picks a start up to 2000 ms before the right
   * handle, seeks there through waveListener.onCutLineReleased, and lets frameUpdater stop
   * playback after the remaining span.
   */
  void scheduleHandleHide(boolean isTouched) {
    if (isTouched) {
      audioWaveView.post(() -> {
        pausePlayer();
        handler.removeCallbacks(frameUpdater);
        handler.postDelayed(frameUpdater, 2000L);
      });
    } else {
      // Preview at most the last two seconds before the right handle
      float position = audioWaveView.getRightHandlePosInPercents() -
              controller.msToFraction(2000);
      // Clamps the start to the left handle. For example, with handles at 0.20 and 0.50 and
      // msToFraction(2000) giving 0.05, the start is 0.45; with the left handle at 0.48, it
      // becomes 0.48.
      if (position < audioWaveView.getLeftHandlePosInPercents()) {
        position = audioWaveView.getLeftHandlePosInPercents();
      }

      float rightPos = audioWaveView.getRightHandlePosInPercents();
      float maxPos = controller.positionToFraction(controller.getProject().getDuration());
      // When the right handle lies past the fraction for the project duration, the start becomes
      // 2000 ms before the project end, replacing the clamped value.
      if (rightPos > maxPos) {
        position = controller.positionToFraction(controller.getProject().getDuration() - 2000);
      }

      waveListener.onCutLineReleased(position);
      int duration = controller.fractionToMs(audioWaveView.getRightHandlePosInPercents() - position);
      audioWaveView.post(() -> {
        pausePlayer();
        handler.removeCallbacks(frameUpdater);
        // The delay is the span capped at 2000 ms: a span of 800 ms waits 800 ms, and one of 3500
        // ms waits 2000 ms.
        handler.postDelayed(frameUpdater, duration > 2000 ? 2000L : duration);
      });
    }
  }

  void resetAndClose() {
    stopPlayback();
    closeScreen();
  }

  @Override
  protected String getTitle() {
    return getString(R.string.trim_song);
  }

  @Override
  public View onCreateView(LayoutInflater inflater,
                           ViewGroup container,
                           Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_trim_sound, container, false);
    unbinder = ButterKnife.bind(this, view);
    controller.attachView(this);
    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
    controller.detachView();
  }

  @Override
  public void onPause() {
    super.onPause();
    // Cancels a pending frameUpdater so no delayed stop fires while the fragment is paused.
    handler.removeCallbacks(frameUpdater);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    Analytics.logEvent("Open Trim Sound page");

    // A restored instance is closed rather than rebuilt, so the setup below runs only on a fresh
    // creation.
    if (savedInstanceState != null) {
      closeScreen();
    } else {
      int selectedAudioId = -1;
      if (getArguments() != null) {
        selectedAudioId = getArguments().getInt("ARG_SELECTED_AUDIO_ID", -1);
      }

      controller.loadProject();

      getEditor().setProgressVisible(true);

      // setupFrameButtons and initAudio wait for the wave view's first layout pass through
      // GlobalLayoutInitializer.
      audioWaveView.getViewTreeObserver().addOnGlobalLayoutListener(
        new GlobalLayoutInitializer(this, selectedAudioId));

      // Done stays disabled until onFadeButtonClicked or a handle move in WaveViewListener enables
      // it.
      doneButton.setEnabled(false);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Both objects are created before onCreateView, onPause and scheduleHandleHide use them.
    controller = new TrimSoundPresenter();
    frameUpdater = new FrameUpdateTask(this);
  }

  @Override
  protected void onPlayerReady(VideoPlayerView videoPlayerView) {
    this.playerView = videoPlayerView;
  }

  @Override
  protected void onClose() {
    if (getEditor() != null) {
      getEditor().setProgressVisible(false);
      // Clearing the listener set in applyWaveform keeps later timeline moves from reaching this
      // fragment's wave view.
      getEditor().getTimelineView().setTimelinePositionChangedListener(null);
    }

    setActive(false);
    super.onClose();
  }

  public void onClickCancel() {
    // Stops the preview and calls refreshAudioData before closing; saveTrim is not called on this
    // path.
    stopPlayback();
    controller.refreshAudioData();
    closeScreen();
  }

  public void onClickDone() {
    // Without a selection, the click does nothing. With one, both fade flags and both handle
    // fractions go to saveTrim, and the screen is not closed here.
    if (audioWaveView.hasSelection()) {
      controller.saveTrim(
        fadeInButton.isActivated(),
        fadeOutButton.isActivated(),
        audioWaveView.getLeftHandlePosInPercents(),
        audioWaveView.getRightHandlePosInPercents()
      );
    }
  }

  void onFadeButtonClicked(View view) {
    // The first fade toggle enables Done. Each click flips the clicked button's state and sends
    // both current flags to the controller.
    if (!doneButton.isEnabled()) {
      doneButton.setEnabled(true);
    }
    view.setActivated(!view.isActivated());
    controller.setFadeFlags(fadeInButton.isActivated(), fadeOutButton.isActivated());
  }

  public void bindAudioData(AudioData audioData) {
    fadeInButton.setActivated(audioData.isFadeIn());
    fadeOutButton.setActivated(audioData.isFadeOut());

    setTimeText(startTimeTextView, audioData.getOffsetStart());
    setTimeText(stopTimeTextView, audioData.getOffsetEnd());

    VideoTimelineView timelineView = getEditor().getTimelineView();

    // Sizes the timeline block as the position distance between the audio start and the start plus
    // the trimmed length. For example, start 10000 with offsets 2000 and 7000 spans 10000 to
    // 15000.
    timelineView.sizeHelper.setSize(
      getEditor().timeToPosition(
        audioData.getStartTime() + (audioData.getOffsetEnd() - audioData.getOffsetStart())
      ) - getEditor().timeToPosition(audioData.getStartTime())
    );
    timelineView.invalidate();
  }

  void setTimeText(TextView timeView, int time) {
    timeView.setText(TimeFormatter.format(time));
  }

  public void applyWaveform(AudioData selAudio, long duration, float[] waveform) {
    // Returns early with no audio, leaving the wave view and listeners untouched.
    if (selAudio == null) return;

    int startTime = selAudio.getOffsetStart();
    int endTime = selAudio.getOffsetEnd();
    // Offsets become fractions of the full duration; for example, 3000 of 60000 gives 0.05.
    float startPos = startTime / (float) duration;
    float endPos = endTime / (float) duration;

    VideoTimelineView timelineView = getEditor().getTimelineView();
    audioWaveView.setWaveform(waveform, TrimAudioWaveView.WaveAlignment.CENTER, startPos, endPos);
    // Places the cut line at its track position under the new waveform and keeps the pointer
    // hidden until the timeline moves.
    audioWaveView.setCutLinePosition(audioWaveView.getCutLinePositionOnTrackInPercents());
    audioWaveView.setPointerVisible(false);
    waveListener = new WaveViewListener(this, duration, timelineView, selAudio);

    audioWaveView.setListener(waveListener);
    audioWaveView.invalidate();

    // Timeline scrubbing moves the wave view's pointer only while no handle is being dragged.
    timelineView.setTimelinePositionChangedListener(position -> {
      if (!audioWaveView.isDragging()) {
        audioWaveView.setPointerVisible(true);
        audioWaveView.seekTo(controller.positionToFraction(getEditor().positionToTime(position)));
      }
    });
    updateFrameButtons();
  }
}
