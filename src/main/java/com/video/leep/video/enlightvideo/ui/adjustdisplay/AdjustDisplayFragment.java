/*
 * Lets the user tune brightness, contrast, hue, saturation, vibrance and shadows of one clip with
 * a single seek bar, while a looping preview plays through an AdjustFilter, then renders the clip
 * through that same filter into a new file. onPlayerReady loads the project and clip, builds the
 * filter and the DisplayAdjuster wrapped around it, starts the preview and selects brightness.
 * Each seek bar change is stored in the adjuster under currentAdjustment. Done runs
 * ApplyFilterTask, where a cancel from the progress dialog and the start of the clip's rewrite
 * race for one flag: the first to set it wins and the other backs off.
 */
package com.video.leep.video.enlightvideo.ui.adjustdisplay;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.video.leep.video.enlightvideo.EditorSession;
import com.video.leep.video.enlightvideo.R;
import com.video.leep.video.enlightvideo.db.DatabaseHelper;
import com.video.leep.video.enlightvideo.entity.VideoClip;
import com.video.leep.video.enlightvideo.entity.VideoClipManager;
import com.video.leep.video.enlightvideo.entity.VideoProject;
import com.video.leep.video.enlightvideo.ui.dialog.DialogHelper;
import com.video.leep.video.enlightvideo.ui.player.VideoPlayerView;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.AdjustFilter;
import unnamed.Analytics;
import unnamed.BaseFragment;
import unnamed.BaseTranscoder;
import unnamed.DisplayAdjuster;
import unnamed.FileUtils;
import unnamed.ProjectManager;
import unnamed.SamplerType;
import unnamed.StorageUtils;

/**
 * Fragment adjusting brightness, contrast, hue, saturation, vibrance and shadows of a clip
 */

public class AdjustDisplayFragment extends BaseFragment {

    /**
     * Bound by the view binding and used only to post work onto the UI queue after the current
     * pass.
     */
    ViewGroup mRootView;

    /**
     * Handed to BaseFragment through getAdContainer.
     */
    ViewGroup adViewGroup;

    /**
     * One seek bar serves all six adjustments; it shows and edits whichever type currentAdjustment
     * names.
     */
    SeekBar mSeekBar;

    /**
     * Selected in onPlayerReady, so brightness is the starting adjustment.
     */
    View brightnessButton;

    /**
     * Disabled in onActivityCreated and enabled by the first user drag of the seek bar.
     */
    View doneButton;

    /**
     * Clip being edited, read in loadProject; ApplyFilterTask points it at the rendered file.
     */
    private VideoClip activeClip;

    private VideoProject activeProject;

    /**
     * One instance serves both the preview, as the player's background filter, and the transcoder
     * in ApplyFilterTask.
     */
    private AdjustFilter filter;
    private Unbinder unbinder;

    /**
     * Option view currently activated; it is deactivated when another option is chosen.
     */
    private View activeFilterView;

    /**
     * Starts as BRIGHTNESS to match the brightness button selected in onPlayerReady.
     */
    DisplayAdjuster.Type currentAdjustment = DisplayAdjuster.Type.BRIGHTNESS;

    /**
     * Created around filter in onPlayerReady; it keeps a progress and a value per adjustment type
     * and reports whether anything changed.
     */
    DisplayAdjuster adjuster;

    /**
     * Seeds the bar with the brightness progress before the listener is attached, so this first
     * setProgress writes nothing to the adjuster.
     */
    private void initSeekBar() {
        mSeekBar.setProgress(adjuster.getProgress(DisplayAdjuster.Type.BRIGHTNESS));
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags enable Done; the setProgress in onFilterClicked arrives with
                // fromUser false.
                if (!doneButton.isEnabled() && fromUser) {
                    doneButton.setEnabled(true);
                }
                // Every change is stored, programmatic ones included; those write back the value
                // onFilterClicked has just read for the same type.
                adjuster.setProgress(currentAdjustment, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    protected ViewGroup getAdContainer() {
        return adViewGroup;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.adjust_display);
    }

    public static AdjustDisplayFragment newInstance(int clipIndex) {
        AdjustDisplayFragment fragment = new AdjustDisplayFragment();
        // The clip index travels as a fragment argument set through BaseFragment.
        BaseFragment.setClipArgument(fragment, clipIndex);
        return fragment;
    }

    /**
     * Resolves the session's current project and the edited clip; a missing project is logged and,
     * like a missing player view, triggers cancelEdit.
     */
    private void loadProject() {
        activeProject = EditorSession.getInstance().getCurrentProject(getActivity());
        if (activeProject == null) {
            Analytics.logException(new RuntimeException(
                    "VideoProjectScope.getActiveProject() is empty!"));
            cancelEdit();
        }

        if (playerView == null) {
            cancelEdit();
        }
        activeClip = getEditedClip();
    }

    /**
     * Reloads activeClip into the editor's player and, once it is ready, takes the editor's player
     * view if none is held and reruns setupPlayer; nothing happens without an editor, and a failed
     * load is ignored.
     */
    private void loadPlayer(boolean autoPlay) {
        if (getEditor() != null) {
            loadClip(activeClip, new VideoPlayerView.ReadyListener() {
                @Override public void onReady() {
                    if (playerView == null) {
                        playerView = getEditor().getPlayerView();
                    }
                    setupPlayer(autoPlay);
                }

                @Override public void onFailed() {

                }
            });


        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // From here on the bound view fields are null.
        unbinder.unbind();
    }

    /**
     * Configures the player for a looping, control-free preview of activeClip drawn through
     * filter; it does nothing when the fragment is detached or no player view exists.
     */
    private void setupPlayer(boolean autoPlay) {

        if (!isAdded()) {
            return;
        }
        if (playerView == null) {
            return;
        }

        // Drops any listener set earlier before the player is switched into edit mode.
        playerView.setGlPlayerListener(null);

        playerView.setEditMode(true);

        playerView.setAutoPlay(autoPlay);

        playerView.setLooping(true);

        playerView.setControlsVisible(false);

        playerView.setClip(activeClip);

        // The preview draws through the same filter object the transcoder is later given.
        playerView.setBackgroundFilter(filter);


        playerView.preparePlayback();

        // Play is posted so it runs after the current UI pass; the fragment may be detached or the
        // view gone by then, hence the repeated check.
        mRootView.post(new Runnable() {
            @Override
            public void run() {
                if (playerView != null && isAdded()) {
                    playerView.play();
                }
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_adjust_display, container, false);
        // ButterKnife.bind creates AdjustDisplayFragment_ViewBinding, which fills the view fields
        // and click handlers; the returned Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * Renders activeClip through filter into a new file on a worker thread with a progress dialog,
     * then points the clip at the output and stores the clip and the project.
     */
    class ApplyFilterTask extends AsyncTask<Void, Integer, String> {
        /**
         * Set on the worker thread on any failure and read in onPostExecute to choose between
         * finishEdit and an error dialog.
         */
        private Exception error;
        /**
         * Created in doInBackground but read by the dialog's cancel listener on the UI thread,
         * where it may still be null.
         */
        private BaseTranscoder processor;
        private ProgressDialog progressDialog;
        /** Set by whichever comes first: a cancel, or the start of the clip's rewrite. */
        private final AtomicBoolean decided = new AtomicBoolean();

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // A cancel that wins the flag stops the task and the transcoder, reloads the clip
            // without autoplay and starts playback 500 ms later.
            progressDialog.setOnCancelListener(dialog -> {
                Analytics.logEvent("cancel adjust display progress");
                // Once the clip is being rewritten the task runs on to its end.
                if (!decided.compareAndSet(false, true)) {
                    return;
                }
                // A cancelled AsyncTask does not call onPostExecute, so neither finishEdit nor an
                // error dialog follows.
                cancel(true);
                if (processor != null) {
                    processor.cancel(true);
                }

                loadPlayer(false);
                playerView.postDelayed(() -> {
                    if (playerView != null) {
                        playerView.play();
                    }
                }, 500);

            });

            // The Cancel button routes through the cancel listener above.
            progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel),
                    (dialog, which) -> dialog.cancel());

            progressDialog.setMessage(getString(R.string.adjust_display_applying_filters));
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            ProjectManager.getInstance().prepare(activeProject);

            // oldFile stays null until the clip is about to change; the catch block uses that to
            // know whether a restore is needed.
            String outputVideo = null;
            String oldFile = null;

            try {
                outputVideo = FileUtils.createOutputPath(activeProject.getId(), "");
                processor = BaseTranscoder.create(getActivity(), activeProject);
                processor.setFilterEnabled(true);
                processor.setFilter(filter);
                processor.setIsVideo(activeClip.getType() == VideoClip.TYPE_VIDEO);
                processor.setOutputPath(outputVideo);
                processor.setAudioOnly(false);
                // Progress goes through publishProgress so onProgressUpdate moves the dialog bar
                // on the UI thread.
                processor.setProgressListener(new BaseTranscoder.ProgressListener() {
                    @Override
                    public void onProgress(int progress) {
                        publishProgress(progress);
                    }
                });
                processor.transcode(activeClip);

                // When cancelled, the clip and project are left unchanged and the output dropped.
                if (decided.compareAndSet(false, true)) {

                    // Check output file exists before proceeding
                    File file = new File(outputVideo);
                    // A missing output throws before the clip is touched, so the catch only
                    // deletes the output path.
                    if (!file.exists()) {
                        throw new FileNotFoundException(
                                "Output file doesn't exist.");
                    }

                    // From here the dialog can no longer be cancelled while the clip is rewritten.
                    progressDialog.setCancelable(false);

                    // Recorded before the first change to the clip, so any later failure can put
                    // the clip back on it.
                    oldFile = activeClip.getFile();
                    activeProject.deleteClipFramesIfNotUsed(activeClip);

                    // Point the clip at the rendered file
                    activeClip.setFile(outputVideo);
                    activeClip.setServiceFile(true);

                    // Size and frames are derived from the new file before the clip is stored; the
                    // project's duration and frames are recounted only after that, then stored.
                    activeClip.updateVideoSize();
                    VideoClipManager.generateVideoFrames(activeClip);

                    activeClip.update();

                    activeProject.recountVideoDurationAndFrames();
                    activeProject.update();

                    // Appends a tag such as " DISPLAY[7]" for clip id 7 to the project's log.
                    DatabaseHelper.getInstance().projectInfoDao()
                            .appendLog(activeProject, " DISPLAY[" + activeClip.getId() + "]");

                } else {
                    FileUtils.deleteFile(outputVideo);
                }

            } catch (Exception e) {
                error = e;
                // A clip already pointed at the output goes back to its old file, stored, with
                // the frames deleted on the way made again from it.
                if (oldFile != null) {
                    try {
                        // A failed restore is only logged, so the output is still deleted below
                        // and the first error is the one shown.
                        VideoClipManager.restoreFile(activeClip, oldFile);
                    } catch (Exception restoreError) {
                        Analytics.logError(restoreError);
                    }
                }
                // The output is deleted on every failure, after any restore has moved the clip off
                // it.
                FileUtils.deleteFile(outputVideo);
            }

            // The result is unused; success or failure is carried by error.
            return null;
        }


        @Override
        protected void onProgressUpdate(Integer... values) {
            // Shows the latest value reported by the transcoder's progress listener.
            progressDialog.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            // Nothing is shown if the activity is gone or being destroyed when the task ends.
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
            }
        }
    }

    public void onClickCancel() {
        cancelEdit();
    }

    void onClickDone() {
        startApplyFilter();
    }

    /**
     * Renders the adjusted clip, asking first when free space looks too small
     */
    private void startApplyFilter() {

        // With no changes, Done just leaves the screen without rendering.
        if (!adjuster.hasChanges()) {
            cancelEdit();
            return;
        }

        if (playerView != null) {
            playerView.pause();
        }

        // Compares free space with the clip's calculated size in MB; for example 300 MB free
        // against 450 MB shows the dialog, and only its positive button starts the render.
        if (StorageUtils.getFreeSpaceMb() < activeClip.calculateFilesizeInMb()) {
            DialogHelper.showDialogWithTitle(getActivity(), R.string.app_name, R.string.msg_project_no_space,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                new ApplyFilterTask().execute();
                            }
                        }
                    });
        } else {
            new ApplyFilterTask().execute();
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Analytics.logScreen("Adjust Display page");
        doneButton.setEnabled(false);
    }

    /**
     * Activates the tapped option, maps its view id to an adjustment type and moves the bar to
     * that type's stored progress; an unknown id keeps the previous type.
     */
    void onFilterClicked(View v) {
        if (activeFilterView != null) {
            activeFilterView.setActivated(false);
        }
        v.setActivated(true);
        switch (v.getId()) {
            case R.id.llAdjustDisplayBrightness:
                currentAdjustment = DisplayAdjuster.Type.BRIGHTNESS;
                break;
            case R.id.llAdjustDisplayContrast:
                currentAdjustment = DisplayAdjuster.Type.CONTRAST;
                break;
            case R.id.llAdjustDisplayHue:
                currentAdjustment = DisplayAdjuster.Type.HUE;
                break;
            case R.id.llAdjustDisplaySaturation:
                currentAdjustment = DisplayAdjuster.Type.SATURATION;
                break;
            case R.id.llAdjustDisplayShadow:
                currentAdjustment = DisplayAdjuster.Type.SHADOWS;
                break;
            case R.id.llAdjustDisplayVibrance:
                currentAdjustment = DisplayAdjuster.Type.VIBRANCE;
                break;
        }
        mSeekBar.setProgress(adjuster.getProgress(currentAdjustment));
        activeFilterView = v;
    }

    private float getAdjustmentValue(DisplayAdjuster.Type type) {
        return adjuster.getValue(type);
    }

    private void applyFilterValues(AdjustFilter filter) {

        // Gives the filter its starting values before the preview first draws with it.
        filter.setValues(
                getAdjustmentValue(DisplayAdjuster.Type.BRIGHTNESS),
                getAdjustmentValue(DisplayAdjuster.Type.CONTRAST),
                getAdjustmentValue(DisplayAdjuster.Type.HUE),
                getAdjustmentValue(DisplayAdjuster.Type.SATURATION),
                getAdjustmentValue(DisplayAdjuster.Type.VIBRANCE),
                getAdjustmentValue(DisplayAdjuster.Type.SHADOWS)
        );
    }

    /**
     * Order matters: loadProject sets activeClip before setupPlayer uses it, filter and adjuster
     * exist before setupPlayer and initSeekBar read them, and the listener is attached before
     * onFilterClicked sets the brightness progress.
     */
    @Override
    protected void onPlayerReady(VideoPlayerView view) {

        loadProject();

        filter = new AdjustFilter(SamplerType.SAMPLER_EXTERNAL_OES);
        adjuster = new DisplayAdjuster(filter);
        applyFilterValues(filter);
        setupPlayer(true);
        initSeekBar();

        onFilterClicked(brightnessButton);

        // The refresh is posted so it runs after the current UI pass.
        mRootView.post(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    view.refresh();
                }
            }
        });
    }
}
