/*
 * Voice-over screen: the record button toggles microphone capture while the video plays muted, a
 * handler-driven timer shows elapsed time, and Done or Cancel asks the presenter to encode or
 * discard the take. The presenter is created in onCreate and attached in onCreateView. It is
 * prepared once the player is ready, which sets the paths that capture needs. Stopping resets the
 * button, pauses the player, stops the timer and releases the recorder. Done is enabled again only
 * once some elapsed time has been counted.
 */
package com.video.leep.video.enlightvideo.ui.record_voice;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.video.leep.video.enlightvideo.R;
import com.video.leep.video.enlightvideo.ui.dialog.DialogHelper;
import com.video.leep.video.enlightvideo.ui.player.VideoPlayerView;

import unnamed.Analytics;
import unnamed.BaseFragment;
import unnamed.Permissions;

public class RecordVoiceFragment extends BaseFragment {
  ViewGroup adViewGroup;
  TextView mTimeView;
  View mRecordButton;
  View mDoneButton;
  private Unbinder unbinder;

  private boolean recording;
  /**
   * Only RecordTimerTask changes this, adding 100 per tick, so the count carries over across takes
   * on this fragment.
   */
  int elapsedMillis;
  private Handler handler = new Handler();
  private Runnable timerTask = new RecordTimerTask(this);
  private VoiceRecorderPresenter presenter;
  VideoPlayerView videoPlayer;

  public static RecordVoiceFragment newInstance() {
    return new RecordVoiceFragment();
  }

  private void onDoneRequested() {
    presenter.stopAndSave();
  }

  void onClickRecord() {
    // Clicks toggle recording only when the audio permission check passes.
    if (Permissions.checkAudioPermission(getActivity())) {
      if (recording) {
        stopRecording();
      } else {
        startRecording();
      }
    }
  }

  private void startRecording() {
    // Playback starts only if the point 500 ms ahead lies after the start offset and before the
    // project end. Example: at 9600 in a 10000 ms project, 10100 fails, so capture starts over a
    // still player.
    long pos = videoPlayer.getAbsoluteCurrentTime();

    long posAhead = pos + 500;

    if (posAhead > presenter.getStartOffset() && posAhead < presenter.getProject().getDuration())  {
      videoPlayer.getPlayer().setVolume(0f, 0f);
      videoPlayer.play();
    }

    mRecordButton.setActivated(true);
    recording = true;
    mDoneButton.setEnabled(false);
    scheduleTimerTick();

    // If the recorder fails to initialize, startCapture calls stopRecording back, undoing the
    // state set above.
    presenter.startCapture();
  }

  private void attachPlayerListener() {
    // With the GL listener cleared and looping off, playback stops at the end, and taps go to
    // RecordPlaybackListener.
    videoPlayer.setGlPlayerListener(null);
    videoPlayer.setLooping(false);

    RecordPlaybackListener playerListener = new RecordPlaybackListener(this, videoPlayer);
    videoPlayer.setOnTouchListener(playerListener);
  }

  private void stopTimer() {
    handler.removeCallbacks(timerTask);
  }

  final void scheduleTimerTick() {
    // The 100 ms delay matches the 100 added per tick in RecordTimerTask.
    handler.postDelayed(timerTask, 100L);
  }

  void stopRecording() {
    mRecordButton.setActivated(false);
    recording = false;

    if (elapsedMillis != 0) {
      mDoneButton.setEnabled(true);
    }

    // videoPlayer is set only in onPlayerReady, so it can still be null here.
    if (videoPlayer != null) {
      videoPlayer.pause();
    }

    stopTimer();

    // Releasing joins the capture thread, so the raw file is closed when this returns.
    presenter.releaseRecorder();
  }

  void onRecordingAborted() {
    cancelEdit();
  }

  void onRecordingSaved() {
    finishEdit();
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // A recording still running when the activity finished ends here, before the views go.
    stopTimer();
    presenter.releaseRecorder();
    presenter.detachView();
    unbinder.unbind();
  }

  @Override public void onPause() {
    super.onPause();
    // Leaving the screen stops recording, except while the activity is finishing (then
    // onDestroyView stops it).
    if (!getActivity().isFinishing()) {
      stopRecording();
    }
  }

  void showErrorDialog(int resId) {
    DialogHelper.showLongToast(getActivity(), resId);
  }

  public void onClickCancel() {
    // Deletes the raw file and ends the edit through onRecordingAborted, without adding a sound.
    presenter.discardRecording();
  }

  public void onClickDone() {
    // stopAndSave encodes the take if capture ever started, and otherwise discards it.
    onDoneRequested();
  }

  @Override protected ViewGroup getAdContainer() {
    return adViewGroup;
  }

  @Override protected String getTitle() {
    return getString(R.string.voice_title);
  }

  @Override protected void onClose() {
    setMenuVisibility(false);
    super.onClose();
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    Analytics.logEvent("Open Record Voice page");
    mDoneButton.setEnabled(false);
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // One presenter per fragment instance; attach and detach follow the view's lifetime.
    presenter = new VoiceRecorderPresenter();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_record_voice, container, false);
    unbinder = ButterKnife.bind(this, view);
    presenter.attachView(this);
    return view;
  }

  @Override protected void onPlayerReady(VideoPlayerView videoPlayerView) {
    videoPlayer = videoPlayerView;
    attachPlayerListener();

    if (videoPlayer != null) {
      // The current player position becomes the sound's start offset.
      presenter.prepare((int) videoPlayer.getAbsoluteCurrentTime());
    }
  }
}
