/*
 * Decodes a waveform of the track on a background thread and shows the same data in two
 * TrimAudioWaveView instances, each with its own handle listener. Once setupPlayer prepares a
 * MediaPlayer, duration turns each view's cut line fraction into milliseconds. Those milliseconds
 * drive the time labels, preview seeking and the AddSoundCommand built on done. A posted Runnable
 * updates progress while the screen lives, and the listener classes call back into this activity's
 * package-visible members. onDestroy cancels the decode, the progress loop and the player, in that
 * order.
 */
package com.video.leep.video.enlightvideo.ui.trimmusic;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.video.leep.video.enlightvideo.EditorSession;
import com.video.leep.video.enlightvideo.R;
import com.video.leep.video.enlightvideo.ui.activity.BaseActivity;
import com.video.leep.video.enlightvideo.ui.dialog.DialogHelper;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import unnamed.AddSoundCommand;
import unnamed.MediaInfo;
import unnamed.TimeFormatter;
import unnamed.WaveformDecoder;

/**
 * Trims a music track before it is added to the project: the upper waveform moves the start, the
 * lower one the end, each with its time; fade in/out toggles; play previews the chosen part. Done
 * adds the part to the project as a sound at the given timeline time and returns RESULT_OK.
 */
public class TrimMusicActivity extends BaseActivity {
    /** The track: a file path, or an asset name when EXTRA_FROM_ASSETS. */
    public static final String EXTRA_PATH = "music_path";
    /**
     * Chooses between opening the path through the AssetManager and opening it as a file, for both
     * decoding and playback.
     */
    public static final String EXTRA_FROM_ASSETS = "music_from_assets";
    public static final String EXTRA_TITLE = "music_title";
    /** Where the sound starts on the project's timeline (ms). */
    public static final String EXTRA_START_TIME = "music_start_time";
    /** AudioData type of a music track. */
    static final int TYPE_MUSIC = 1;

    /**
     * The start view's cut line is the part's start, used by play and done; the stop view's is the
     * end.
     */
    TrimAudioWaveView mStartMusicView;
    TrimAudioWaveView mStopMusicView;
    TextView mStartTimeTV;
    TextView mStopTimeTV;
    TextView fadeInButton;
    TextView fadeOutButton;
    ImageButton mPlayButton;
    ViewGroup adLayout;

    /**
     * Created with the activity on the main thread, so progressUpdater runs there.
     */
    final Handler handler = new Handler();
    MediaPlayer mediaPlayer;
    boolean isSeeking;
    /**
     * Track length in ms from the player; 0 until setupPlayer, so positions format and seek as 0
     * before that.
     */
    int duration;

    /**
     * Posted in setupPlayer and removed first in onDestroy.
     */
    private final Runnable progressUpdater = new PlaybackProgressUpdater(this);
    private Unbinder unbinder;
    private ProgressDialog loading;
    private Disposable waveformTask;
    private String path;
    private boolean fromAssets;

    /**
     * startTime becomes EXTRA_START_TIME, read back as a long defaulting to 0.
     */
    public static Intent createIntent(Context context, String path, boolean fromAssets, String title, long startTime) {
        return new Intent(context, TrimMusicActivity.class)
                .putExtra(EXTRA_PATH, path)
                .putExtra(EXTRA_FROM_ASSETS, fromAssets)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_START_TIME, startTime);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trim_music);
        // Binds the views; the unbinder is released in onDestroy.
        unbinder = ButterKnife.bind(this);
        path = getIntent().getStringExtra(EXTRA_PATH);
        fromAssets = getIntent().getBooleanExtra(EXTRA_FROM_ASSETS, false);

        mStartMusicView.setListener(new StartHandleListener(this));
        mStopMusicView.setListener(new StopHandleListener(this));
        // Dismissed through hideLoading.
        loading = DialogHelper.showProgressDialog(this, R.string.trim_music_loading);
        // The number of bars is known once the views are laid out.
        mStartMusicView.post(this::loadWaveform);
    }

    private void loadWaveform() {
        // Read on the main thread before the background job starts, since views may not be touched
        // off it; the bar count is passed to the decoder.
        int visibleCount = mStartMusicView.getSampleCountPerWidth();
        // Decoding runs on an io thread and the result returns on the main thread; doOnSuccess
        // fills the views before the callback's own handling, and the disposable lets onDestroy
        // cancel it.
        waveformTask = Single.fromCallable(() -> decodeWaveform(visibleCount))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(wave -> {
                    mStartMusicView.setWaveform(wave, TrimAudioWaveView.WaveAlignment.CENTER, 0, 1);
                    mStopMusicView.setWaveform(wave, TrimAudioWaveView.WaveAlignment.CENTER, 0, 1);
                    // setWaveform put the cut line at the start; the stop view's line goes to the
                    // end so the end time defaults to the whole track.
                    mStopMusicView.setCutLinePosition(1);
                })
                .subscribeWith(new WaveformLoadCallback(this));
    }

    private float[] decodeWaveform(int visibleCount) throws Exception {
        WaveformDecoder decoder = new WaveformDecoder();
        if (fromAssets) {
            long length;
            try (AssetFileDescriptor fd = getAssets().openFd(path)) {
                // The descriptor only measures the length and is closed before decoding reopens
                // the asset by name.
                length = MediaInfo.durationOfDescriptor(fd);
            }
            return decoder.decodeAsset(path, getAssets(), length, visibleCount);
        }
        return decoder.decodeFile(path, MediaInfo.durationOfPath(path), visibleCount);
    }

    void hideLoading() {
        // Dialogs of a destroyed activity are not dismissed; clearing the field makes later calls
        // do nothing.
        if (loading != null && !isDestroyed()) {
            loading.dismiss();
        }
        loading = null;
    }

    void setupPlayer() {
        // prepare is synchronous and blocks the calling thread until the track is ready.
        mediaPlayer = new MediaPlayer();
        try {
            if (fromAssets) {
                try (AssetFileDescriptor fd = getAssets().openFd(path)) {
                    // The descriptor's offset and length pick the track out of the app package; it
                    // is closed once the data source is set.
                    mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                }
            } else {
                mediaPlayer.setDataSource(path);
            }
            mediaPlayer.prepare();
        } catch (Exception e) {
            // A player failure is handled by the same callback as a waveform failure.
            WaveformLoadCallback failure = new WaveformLoadCallback(this);
            failure.onError(e);
            return;
        }
        duration = mediaPlayer.getDuration();
        // After load the start view's line is at 0 and the stop view's at 1, so the labels show 0
        // and the full duration.
        updateTimeLabel(mStartTimeTV, formatPosition(mStartMusicView.getCutLinePositionOnTrackInPercents()));
        updateTimeLabel(mStopTimeTV, formatPosition(mStopMusicView.getCutLinePositionOnTrackInPercents()));
        handler.post(progressUpdater);
    }

    /** Stops the preview: back to the start line, with the play icon. */
    void refreshPlaybackViews() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        float start = mStartMusicView.getCutLinePositionOnTrackInPercents();
        if (mediaPlayer != null) {
            // Returns to the start: a start of 0.25 on a 200000 ms track seeks to 50000 ms.
            mediaPlayer.seekTo((int) (start * duration));
        }
        // Both views' pointers go back to the start fraction.
        mStartMusicView.setPlaybackPosition(start);
        mStopMusicView.setPlaybackPosition(start);
        mPlayButton.setImageResource(R.drawable.trim_music_play);
    }

    void updateTimeLabel(TextView label, String text) {
        label.setText(text);
    }

    String formatPosition(float fraction) {
        // A fraction of the duration in ms: 0.5 of 180000 ms formats 90000 ms.
        return TimeFormatter.format((long) (fraction * duration));
    }

    /** A handle is touched: the preview stops and that view shows its pointer. */
    void updateHandleState(boolean isStartHandle) {
        refreshPlaybackViews();
        (isStartHandle ? mStartMusicView : mStopMusicView).setPointerVisible(true);
    }

    void closeScreen() {
        finish();
    }

    void onClickCancel() {
        closeScreen();
    }

    void onClickDone() {
        // Nothing is added before the player has given the duration.
        if (mediaPlayer == null) {
            return;
        }
        int start = (int) (mStartMusicView.getCutLinePositionOnTrackInPercents() * duration);
        int end = (int) (mStopMusicView.getCutLinePositionOnTrackInPercents() * duration);
        AddSoundCommand command = new AddSoundCommand();
        command.setProject(EditorSession.getInstance().getCurrentProject(this));
        // Passes the title, path, timeline start, the part's length with both trim points, and
        // each fade toggle as 1 or 0.
        command.setSound(getIntent().getStringExtra(EXTRA_TITLE), TYPE_MUSIC, path,
                getIntent().getLongExtra(EXTRA_START_TIME, 0), end - start, start, end,
                fadeInButton.isActivated() ? 1 : 0, fadeOutButton.isActivated() ? 1 : 0);
        // Gives the audio the same source flag used here to open the path.
        command.getAudio().setFromAssets(fromAssets);
        command.execute();
        // RESULT_OK is what makes the picker's onActivityResult end the edit.
        setResult(RESULT_OK);
        closeScreen();
    }

    void onFadeButtonClicked(View view) {
        // The activated state is the toggle itself, read in onClickDone.
        view.setActivated(!view.isActivated());
    }

    void onPlayButtonClicked(View view) {
        if (mediaPlayer == null) {
            return;
        }
        if (mediaPlayer.isPlaying()) {
            refreshPlaybackViews();
        } else {
            // Preview always starts from the start line; a stop already seeks back there.
            mediaPlayer.seekTo((int) (mStartMusicView.getCutLinePositionOnTrackInPercents() * duration));
            mediaPlayer.start();
            mPlayButton.setImageResource(R.drawable.trim_music_pause);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the preview when the screen goes to the background.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            refreshPlaybackViews();
        }
    }

    @Override
    protected void onDestroy() {
        // Removed first so the updater can't run against a released player.
        handler.removeCallbacks(progressUpdater);
        if (waveformTask != null) {
            waveformTask.dispose();
        }
        hideLoading();
        if (mediaPlayer != null) {
            // Nulled after release, so the null checks elsewhere treat the player as gone.
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Unbound before super.onDestroy, after everything that touched the views.
        unbinder.unbind();
        super.onDestroy();
    }
}
