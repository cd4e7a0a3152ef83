/*
 * Lets the user pick a speed and a trim range for one clip of the current project, previews them
 * in a child MoviePlayerFragment, and on Done rewrites the clip at that speed. onPlayerReady loads
 * project and clip, adds the player and wires the timeline and seek bar; the listener classes in
 * this package reach back into its package-private fields. applySpeed checks free space, then
 * AdjustSpeedTask transcodes on a worker thread, swaps the clip's file and duration and saves the
 * project. The player is removed for the task's run and rebuilt after a failure or cancel.
 */
package com.video.leep.video.enlightvideo.ui.speedvideo;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.video.leep.video.enlightvideo.EditorSession;
import com.video.leep.video.enlightvideo.R;
import com.video.leep.video.enlightvideo.db.DatabaseHelper;
import com.video.leep.video.enlightvideo.entity.VideoClip;
import com.video.leep.video.enlightvideo.entity.VideoClipManager;
import com.video.leep.video.enlightvideo.entity.VideoProject;
import com.video.leep.video.enlightvideo.ui.common.widget.trimtimeline.TrimVideoTimelineView;
import com.video.leep.video.enlightvideo.ui.dialog.DialogHelper;
import com.video.leep.video.enlightvideo.ui.fragment.MoviePlayerFragment;
import com.video.leep.video.enlightvideo.ui.player.VideoPlayerView;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.Analytics;
import unnamed.BaseTranscoder;
import unnamed.BaseFragment;
import unnamed.FileUtils;
import unnamed.ProjectManager;
import unnamed.ProjectSaver;
import unnamed.SpeedParams;
import unnamed.StorageUtils;
import unnamed.TimeFormatter;
import unnamed.MediaInfo;

public class SpeedVideoFragment extends BaseFragment implements TrimVideoTimelineView.TrimListener{
    /**
     * These views and doneButton are set by SpeedVideoFragment_ViewBinding when onCreateView
     * binds, and set back to null by unbind in onDestroyView.
     */
    ViewGroup rootView;
    ViewGroup adViewGroup;
    SeekBar adjustSpeedSeekBar;
    TrimVideoTimelineView trimView;
    TextView speedValueTextView;
    TextView trimCaptionLeftTextView;
    TextView trimCaptionCenterTextView;
    TextView trimCaptionRightTextView;

    /**
     * Disabled in onActivityCreated and by onPreExecute; enabled by setEditingEnabled(true) or the
     * first user move of the seek bar.
     */
    View doneButton;
    private Unbinder unbinder;
    private VideoProject project;
    /**
     * Null before showPlayerFragment and after releasePlayer, so the trim and seek callbacks test
     * it before use.
     */
    MoviePlayerFragment moviePlayer;
    /**
     * Copied from the timeline in applySpeed, then read by AdjustSpeedTask on its worker thread.
     */
    private int startTrim;
    private int endTrim;
    private VideoClip clip;

    /**
     * Runs the delayed playback starts and pointerHideRunnable posted by seekToTrim; pausePlayback
     * removes only the runnable, not the playback starts.
     */
    Handler handler = new Handler();

     Runnable pointerHideRunnable;

    public static SpeedVideoFragment newInstance(int position) {
        SpeedVideoFragment instance = new SpeedVideoFragment();
        setClipArgument(instance, position);
        return instance;
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Analytics.logInfo("Adjust Clip Speed page");
        doneButton.setEnabled(false);

        // Posted two seconds after a start handle is released: returns the player to the start
        // trim (onSeek pauses first) and hides the pointer.
        pointerHideRunnable = () -> {
            if (moviePlayer != null) {
                onSeek(trimView.getStartTrim());
                trimView.setPointerVisible(false);
            }
        };
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_speed_video, container, false);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        Analytics.logDebug("on destroy");
    }

    @Override public void onPause() {
        super.onPause();
        Analytics.logDebug("on pause");
        // The timeline ignores touches while paused and is enabled again in onResume().
        trimView.disableTouch();
    }

    @Override public void onResume() {
        super.onResume();
        Analytics.logDebug("on resume");
        trimView.enableTouch();
    }

    /**
     * With no current project it logs and leaves through cancelEdit; clip then stays unset, and
     * onPlayerReady stops on the null project.
     */
    private void loadProject() {
        project = EditorSession.getInstance().getCurrentProject(getActivity());

        if (project == null) {
            Analytics.logError(new RuntimeException("VideoProjectScope.getActiveProject() is empty!"));
            cancelEdit();
            return;
        }
        clip = getEditedClip();
    }

    public void onClickCancel() {
        cancelEdit();
    }
    public void onClickDone() {
        applySpeed();
    }

    @Override protected ViewGroup getAdContainer() {
        return adViewGroup;
    }

    @Override protected String getTitle() {
        return getString(R.string.adjust_speed_title);
    }

    @Override protected void onClose() {
        trimView.disableTouch();

        super.onClose();

        releasePlayer();
    }

    /**
     * Opens on the full clip, 0 to its duration, so captions first show the whole length.
     */
    private void setupTrimView() {
        trimView.setLongTouchEnabled(true);
        trimView.setDuration(clip.getDuration());
        trimView.setTrimViewListener(this);
        trimView.setStartTrim(0);
        trimView.setEndTrim(clip.getDuration());
        updateCaptions(trimView.getStartTrim(), trimView.getEndTrim());
    }

    private void setupSeekBar() {
        adjustSpeedSeekBar.setOnSeekBarChangeListener(new SpeedSeekBarListener(this));
    }

    private void pausePlayback() {
        handler.removeCallbacks(pointerHideRunnable);
        if (moviePlayer != null && moviePlayer.isPlaying()) {
            moviePlayer.pause();
        }
    }

    /**
     * If removeFragment throws, the error is logged and moviePlayer keeps its old value; when the
     * host is gone the removal is skipped but the field is still cleared.
     */
    private void releasePlayer() {
        try {
            removeFragment(moviePlayer);
            moviePlayer = null;
        } catch (Exception e) {
            Analytics.logError(e);
        }
    }

    private void startPlayback() {
        if (moviePlayer != null && moviePlayer.getPlayer() != null) {
            moviePlayer.play();
        }
    }

    private void setEditingEnabled(boolean enabled) {
        if (enabled) {
            trimView.enableTouch();
        } else {
            trimView.disableTouch();
        }

        doneButton.setEnabled(enabled);
    }

    /**
     * Pausing first keeps the trim values read next from changing under playback.
     */
    private void applySpeed() {
        pausePlayback();

        startTrim = trimView.getStartTrim();
        endTrim = trimView.getEndTrim();

        Analytics.logDebug("applied speed "+speed);

        // A speed of exactly 1.0, reached at progress 50 after rounding, leaves through cancelEdit
        // with no transcode.
        if (speed == 1.0f) {
            cancelEdit();
            return;
        }

        double availableSpace = StorageUtils.getFreeSpaceMb();
        // Room for the output plus 20%, scaled by the speed: a 100 MB clip at 2.0 needs 1.2*100/2
        // = 60 MB, at 0.5 it needs 240 MB.
        double requiredSpace = 1.2 * clip.calculateFilesizeInMb() / speed;

        // Too little space asks first; SpeedConfirmListener starts the task only on the positive
        // button.
        if (availableSpace < requiredSpace) {
            DialogHelper.showDialogWithTitle(getActivity(), R.string.app_name,
                    R.string.msg_project_no_space, new SpeedConfirmListener(this));
            return;
        }

        new AdjustSpeedTask().execute();
    }

    /**
     * The player's bounds follow the handles while dragging; captions update even without a
     * player.
     */
    @Override public void onTrimRangeChanged(int start, int end) {
        if (moviePlayer != null && moviePlayer.getPlayer() != null) {
            moviePlayer.setStartPosition(start);
            moviePlayer.setEndPosition(end);
        }

        updateCaptions(start, end);
    }

    /**
     * Shows the frame at the new start; a null player from getPlayer throws, and the exception is
     * logged.
     */
    @Override public void onStartTrimChanged(int start) {
        if (moviePlayer == null) return;

        pausePlayback();
        trimView.setPointerVisible(false);

        try {
            moviePlayer.setStartPosition(start);
            moviePlayer.getPlayer().seekTo(start);
        } catch (Exception e) {
            Analytics.logError(e);
        }
    }

    @Override public void onEndTrimChanged(int end) {
        if (moviePlayer == null) return;

        pausePlayback();
        trimView.setPointerVisible(false);

        try {
            moviePlayer.setEndPosition(end);
            moviePlayer.getPlayer().seekTo(end);
        } catch (Exception e) {
            Analytics.logError(e);
        }
    }

    @Override public void onSeek(int timeMs) {
        if (moviePlayer != null) {
            pausePlayback();

            try {
                moviePlayer.getPlayer().seekTo(timeMs);
            } catch (Exception e) {
                Analytics.logError(e);
            }
        }
    }

    @Override public void onTrimReleased(int handleDetected, boolean isMovingStart) {
        seekToTrim(isMovingStart);
    }

    /**
     * Start handle: seek to it, play after 300 ms, snap back after 2 s. End handle: play the last
     * two seconds, clamped to start; end 10000 and start 9000 give 8000, raised to 9000.
     */
    private void seekToTrim(boolean isMovingStart) {
        if (moviePlayer != null) {
            if (isMovingStart) {
                onSeek(trimView.getStartTrim());
                handler.postDelayed(() -> startPlayback(), 300);
                handler.removeCallbacks(pointerHideRunnable);
                handler.postDelayed(pointerHideRunnable, 2000);
            } else {
                int newTime = trimView.getEndTrim() - 2000;
                if (newTime < trimView.getStartTrim()) {
                    newTime = trimView.getStartTrim();
                }
                onSeek(newTime);
                handler.postDelayed(() -> startPlayback(), 300);
            }
        }
    }

    /**
     * Reapplies the stored speed, so a player rebuilt after a failure or cancel keeps the chosen
     * rate.
     */
    protected void showPlayerFragment() {
        moviePlayer = new MoviePlayerFragment();
        moviePlayer.setProject(project);
        moviePlayer.setClip(clip);
        setPlayerSpeed(speed);
        moviePlayer.setPlayerCallback(new SpeedPlayerListener(this));

        replaceFragment(R.id.flPlayerContainer, moviePlayer);

        setEditingEnabled(true);
    }

    private void replaceFragment(int res, Fragment fragment) {
        // Skips the transaction when getActivity() is null, finishing or destroyed.
        if (fragment != null && getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(res, fragment);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Unlike replaceFragment this uses commit(), which throws IllegalStateException after the host
     * saved its state; releasePlayer catches and logs that.
     */
    private void removeFragment(Fragment fragment) {
        if (fragment != null && getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.remove(fragment);
            transaction.commit();
        }
    }

    /**
     * Left, middle and right get start, length and end: 2000 and 7000 give 2000, 5000 and 7000 ms.
     */
    private void updateCaptions(int start, int end) {
        trimCaptionLeftTextView.setText(TimeFormatter.format(start));
        trimCaptionCenterTextView.setText(TimeFormatter.format(end - start));
        trimCaptionRightTextView.setText(TimeFormatter.format(end));
    }

    /**
     * Project and clip must load before frames, player and timeline use them; the seek bar
     * listener is attached last.
     */
    @Override protected void onPlayerReady(VideoPlayerView v) {
        loadProject();
        if (project == null) {
            return;
        }
        trimView.loadFrames(clip);
        showPlayerFragment();
        setupTrimView();
        setupSeekBar();


    }

    /**
     * Shared by preview and export; 1.0 until SpeedSeekBarListener sets it, rounded to two
     * decimals.
     */
    float speed = 1f;

    /**
     * No null check: callers must hold a player with a speed control, as SpeedSeekBarListener
     * checks and showPlayerFragment just created.
     */
    void setPlayerSpeed(float speed) {
        moviePlayer.getSpeedControl().setSpeed(speed);
        moviePlayer.getSpeedControl().apply();
    }

    class AdjustSpeedTask extends AsyncTask<Void, Integer, String> {
        private ProgressDialog progressDialog;
        private BaseTranscoder exporter;
        private Exception error;
        /** Set by whichever comes first: a cancel, or the start of the clip's rewrite. */
        private final AtomicBoolean decided = new AtomicBoolean();

        @Override protected String doInBackground(Void... voids) {
            ProjectManager.getInstance().prepare(project);

            String outputPathForRedo = null;
            String oldFile = null;
            // Captured before any change so the catch block can restore the clip.
            int oldDuration = clip.getDuration();

            try {
                SpeedParams params = new SpeedParams(speed, startTrim, endTrim);

                outputPathForRedo = FileUtils.createOutputPath(project.getId(), "");
                exporter = BaseTranscoder.create(getActivity(), project);
                exporter.setFastStart(true);
                exporter.setKeepMetadata(true);
                exporter.setSpeedParams(params);
                exporter.setOutputPath(outputPathForRedo);
                exporter.setRemoveOriginal(false);
                exporter.setAudioEnabled(false);
                // Progress goes through publishProgress to onProgressUpdate, which moves the
                // dialog's bar on the UI thread.
                exporter.setProgressListener(progress -> publishProgress(progress));
                exporter.transcode(clip);

                // Nothing is swapped into the project if the task was cancelled; the output is
                // dropped.
                if (decided.compareAndSet(false, true)) {
                    Analytics.logDebug("adjust speed action time "+startTrim +" - " + endTrim+"; result = ");

                    File newClipFile = new File(outputPathForRedo);
                    if (!newClipFile.exists()) {
                        throw new FileNotFoundException("Output file doesn't exist.");
                    }

                    // From here oldFile is set, so any later exception makes the catch block
                    // restore the clip.
                    oldFile = clip.getFile();
                    project.deleteClipFramesIfNotUsed(clip);

                    // decrease duration
                    // set new clip file + duration
                    // update all
                    project.decreaseDuration(clip.getDuration());

                    // The duration is measured from the written file rather than computed from
                    // speed.
                    int newDuration = (int) MediaInfo.durationOfPath(outputPathForRedo);
                    Analytics.logDebug("new video clip duration %d", newDuration);
                    clip.setDuration(newDuration);
                    clip.setFile(outputPathForRedo);
                    clip.setServiceFile(true);
                    clip.updateVideoSize();
                    VideoClipManager.generateVideoFrames(clip);
                    clip.update();
                    project.recountVideoDurationAndFrames();

                    ProjectSaver saver = new ProjectSaver();
                    saver.setProject(project);
                    saver.save();

                    DatabaseHelper.getInstance(SpeedVideoFragment.this.getContext())
                            .projectInfoDao().appendLog(project, " SPEEDx"+speed+"["+
                            clip.getId()+"]");
                } else {
                    // A cancel came first, so the finished output is discarded.
                    FileUtils.deleteFile(outputPathForRedo);
                }
            } catch (Exception e) {
                DatabaseHelper.getInstance().projectInfoDao()
                        .appendError(project, Log.getStackTraceString(e));
                this.error = e;
                // Errors from a cancelled exporter are kept in the project log but not sent to
                // Analytics.
                if(exporter == null || !exporter.isCancelled()){
                    Analytics.logError(e);
                }
                // A clip already pointed at the output goes back to its old file and duration,
                // stored, with the frames deleted on the way made again from it.
                if (oldFile != null) {
                    try {
                        clip.setDuration(oldDuration);
                        VideoClipManager.restoreFile(clip, oldFile);
                        project.recountVideoDurationAndFrames();
                    } catch (Exception restoreError) {
                        Analytics.logError(restoreError);
                    }
                }
                FileUtils.deleteFile(outputPathForRedo);
            }

            Analytics.logDebug("finish before cancelled");
            // Always null; onPostExecute decides by the error field.
            return null;
        }

        /**
         * Skipped by AsyncTask when cancel() ran; then onCancelled runs instead.
         */
        @Override protected void onPostExecute(String fileName) {
            // Nothing is touched once the host returned by getActivity() is gone.
            if (getActivity() == null || getActivity().isDestroyed()) {
                return;
            }
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            if (error == null) {
                finishEdit();
            } else {
                DialogHelper.showError(getActivity(), error);
                // onPreExecute released the player, so a failure needs it rebuilt for further
                // editing.
                if(moviePlayer==null) {
                    showPlayerFragment();
                }
            }
        }

        /**
         * Runs on the UI thread before doInBackground: shows the progress dialog, removes the
         * player and locks editing.
         */
        @Override protected void onPreExecute() {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // The cancel button calls dialog.cancel(), taking the same path as the back key into
            // the cancel listener.
            progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel),
                    (dialog, which) -> dialog.cancel());
            progressDialog.setOnCancelListener(dialog -> {
                // Once the clip is being rewritten the task runs on to its end.
                if (!decided.compareAndSet(false, true)) {
                    return;
                }
                cancel(true);
                if (exporter != null) {
                    exporter.cancel(true);
                }
            });
            progressDialog.setMessage(getString(R.string.adjust_speed_adjusting));
            progressDialog.show();

            releasePlayer();

            setEditingEnabled(false);
        }

        @Override protected void onProgressUpdate(Integer... values) {
            // Each value from the exporter's progress listener is passed straight to the
            // horizontal bar.
            progressDialog.setProgress(values[0]);
        }

        /**
         * If the fragment is not visible, the player is not rebuilt and editing stays disabled.
         */
        @Override protected void onCancelled(String s) {
            super.onCancelled(s);
            // The player is rebuilt only if isVisible() holds and no player exists yet.
            if(isVisible() && moviePlayer==null){
                showPlayerFragment();
            }
        }
    }

    /**
     * One decimal with a dot under Locale.US: 2.0 gives "2.0x", 0.44 gives "0.4x".
     */
    String formatSpeed(float speed){
        return String.format(Locale.US, "%.1fx", speed);
    }
}
