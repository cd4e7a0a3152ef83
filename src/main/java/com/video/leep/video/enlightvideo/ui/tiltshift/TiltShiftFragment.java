/*
 * Drives the tilt-shift step of the editor: once the shared player is ready, a preview filter is
 * attached to it, buttons choose NONE, RADIAL or LINEAR, and touch gestures move, scale and rotate
 * the filter's shape. Submitting passes a premium check and a free-space check, then runs
 * TranscodeTask on a background thread. The task copies the preview settings into a new filter,
 * re-encodes the clip, and stores the new file in the clip and project. onPlayerReady loads the
 * project and clip and creates the filter, so it must run before setupPlayer, submit or a
 * transcode.
 */
package com.video.leep.video.enlightvideo.ui.tiltshift;

import android.app.ProgressDialog;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.video.leep.video.enlightvideo.EditorSession;
import com.video.leep.video.enlightvideo.R;
import com.video.leep.video.enlightvideo.VlogStarApp;
import com.video.leep.video.enlightvideo.db.DatabaseHelper;
import com.video.leep.video.enlightvideo.entity.VideoClip;
import com.video.leep.video.enlightvideo.entity.VideoClipManager;
import com.video.leep.video.enlightvideo.entity.VideoProject;
import com.video.leep.video.enlightvideo.ui.dialog.DialogHelper;
import com.video.leep.video.enlightvideo.ui.player.VideoPlayerListener;
import com.video.leep.video.enlightvideo.ui.player.VideoPlayerView;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.Analytics;
import unnamed.AngleUtils;
import unnamed.BaseFragment;
import unnamed.BaseTranscoder;
import unnamed.FileUtils;
import unnamed.MediaUtils;
import unnamed.PremiumChecker;
import unnamed.PremiumDialog;
import unnamed.ProjectManager;
import unnamed.RadialShape;
import unnamed.SamplerType;
import unnamed.StorageUtils;
import unnamed.TiltShiftFilter;
import unnamed.TiltShiftShape;
import unnamed.VideoTouchHandler;

public class TiltShiftFragment extends BaseFragment {
    private Unbinder unbinder;
    private VideoProject project;
    /**
     * Rotation read from the clip file's metadata when the project loads. rotatePoint and
     * adjustAngle treat 90 and 270 as sideways and every other value like 0.
     */
    private int clipRotation;

    /**
     * Preview filter shown by the player and moved by TouchListener. It is null until
     * onPlayerReady, which is why each use checks it. TranscodeTask builds its own filter from
     * this one's shape.
     */
    TiltShiftFilter filter;
    /**
     * Mode chosen with the filter buttons; onPlayerReady starts it at NONE. setupPlayer, onResume
     * and onFilterClicked push it into filter.
     */
    private TiltShiftFilter.Mode filterType;

    ViewGroup mRootView;
    ViewGroup adViewGroup;
    View mSubmitButton;

    /**
     * Filter button currently shown as activated. The binding starts it at the none button, which
     * matches the NONE mode set when the player is ready.
     */
    View mActiveFilterView;

    /**
     * Clip being edited; a successful transcode replaces its file in place.
     */
    VideoClip clip;

    /**
     * NONE needs no premium because submit then only closes the step and never transcodes.
     */
    private boolean canSubmit() {
        return filterType == TiltShiftFilter.Mode.NONE ||
                PremiumChecker.isPremium(VlogStarApp.getInstance().getPrefs());
    }

    final void startTranscode() {
        new TranscodeTask().execute();
    }

    /**
     * Reads the session's current project, the edited clip and the clip file's rotation.
     * onPlayerReady calls it before any code that reads clip or project.
     */
    private void loadActiveProject() {
        project = EditorSession.getInstance().getCurrentProject(getActivity());

        if (project == null) {
            Analytics.logException(new RuntimeException("VideoProjectScope.getActiveProject() is empty!"));
            closeScreen();
        }

        if (playerView == null) {
            closeScreen();
        }

        clip = getEditedClip();
        clipRotation = MediaUtils.getRotation(clip.getFile());
    }

    /**
     * Reapplies the chosen mode and points the player at clip, with filter as its background
     * filter and a fresh TouchListener. It is skipped while the fragment is not visible. Submit is
     * enabled only for a non-NONE mode.
     */
    void setupPlayer(boolean autoPlay) {
        if (!isVisible()) {
            return;
        }

        filter.setMode(filterType);
        playerView.setAutoPlay(autoPlay);
        playerView.setGlPlayerListener(null);
        playerView.setLooping(true);
        playerView.setControlsVisible(false);
        playerView.setFilterEnabled(true);
        playerView.setBackgroundFilter(filter);
        playerView.setVideoTouchHandler(new TouchListener(playerView));
        playerView.setClip(clip);
        playerView.refresh();
        mSubmitButton.setEnabled(filterType != TiltShiftFilter.Mode.NONE);

        // Orientation is set in a later UI-thread message, after the calls above have been
        // handled. A photo clip takes the project's orientation and a video takes its own. By then
        // the view or fragment may be gone, hence the check.
        this.mRootView.post(() -> {
            if (playerView != null && isVisible()) {
                int orientation = clip.isPhoto() ? project.getOrientation() : clip.getOrientation();
                playerView.setOrientation(orientation);
            }
        });
    }

    /**
     * Reloads clip into the player through the base class's loadClip; PlayerReadyListener then
     * runs setupPlayer with autoPlay. Nothing happens without an editor. After a cancelled
     * transcode it is called with autoPlay false.
     */
    void prepareClip(final boolean autoPlay) {
        if (getEditor() != null) {
            loadClip(clip, new PlayerReadyListener(this, autoPlay));
        }
    }

    /**
     * Applies the step in the editor, then closes the step for NONE or starts the transcode. When
     * the clip's estimated size exceeds free space, a warning dialog appears instead, and its
     * positive button still starts the transcode through TranscodeConfirmListener.
     */
    public void submit() {
        Analytics.log("submit0");
        if (getEditor() != null) {
            getEditor().onApply();
        }
        Analytics.log("submit1");
        if (filterType == TiltShiftFilter.Mode.NONE) {
            // if nothing selected, just close the step
            closeScreen();
            return;
        }
        Analytics.log("submit2");
        // check storage space
        if (StorageUtils.getFreeSpaceMb() < clip.calculateFilesizeInMb()) {
            DialogHelper.showDialogWithTitle(getActivity(), R.string.app_name, R.string.msg_project_no_space,
                    new TranscodeConfirmListener(this));
            return;
        }
        Analytics.log("submit3");
        // Disabling the button keeps a second tap from starting another TranscodeTask while this
        // one runs.
        mSubmitButton.setEnabled( false );
        Analytics.log("submit4");
        startTranscode();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view fields and click listeners that the binding set. Unbinding a second time
        // throws.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // filter is null before the player is ready; after that, the chosen mode is applied again
        // whenever the fragment resumes.
        if (filter != null) {
            filter.setMode(filterType);
        }
    }

    /////////
    // UI  //
    /////////

    public void onClickCancel() {
        if (getEditor() != null) {
            getEditor().onCancel();
        }
        closeScreen();
    }

    /**
     * Without premium, a non-NONE filter opens the premium dialog instead of submitting. The
     * dialog's SpaceDialogListener can still call submit.
     */
    void onClickSubmit() {
        if (canSubmit()) {
            submit();
            return;
        }
        PremiumDialog.show(
                getActivity(),
                VlogStarApp.getInstance().getPrefs(),
                null,
                new SpaceDialogListener(this),
                false
        );
    }

    /**
     * Switching off the previous button leaves only one filter button shown as active. An id not
     * listed in the switch still becomes the active view but leaves filterType unchanged.
     */
    void onFilterClicked(View view) {
        if (mActiveFilterView != null) {
            mActiveFilterView.setActivated(false);
        }
        view.setActivated(true);
        switch (view.getId()) {
            case R.id.tilt_shift_none_button:
                filterType = TiltShiftFilter.Mode.NONE;
                mSubmitButton.setEnabled(false);
                break;
            case R.id.tilt_shift_radial_button:
                filterType = TiltShiftFilter.Mode.RADIAL;
                mSubmitButton.setEnabled(true);
                break;
            case R.id.tilt_shift_linear_button:
                filterType = TiltShiftFilter.Mode.LINEAR;
                mSubmitButton.setEnabled(true);
                break;
        }
        // Before onPlayerReady the filter is null; setupPlayer applies the mode later.
        if (filter != null) {
            filter.setMode(filterType);
        }
        mActiveFilterView = view;
    }

    /**
     * Maps player gestures onto the preview filter. Drags, pinches and twists change the shape at
     * once, in low quality while the finger is down. A tap moves the center only after 80 ms pass
     * with no other touch event.
     */
    class TouchListener extends VideoTouchHandler {

        /**
         * Handler bound to the looper of the thread that creates this listener; it delays the
         * center update.
         */
        private Handler handler = new Handler();
        /**
         * Last tapped point in the player's coordinates, read by FilterUpdateRunnable when its
         * delay ends.
         */
        float startX;
        float startY;

        private Runnable delayedApply = new FilterUpdateRunnable(this, TiltShiftFragment.this);

        public TouchListener(VideoPlayerListener player) {
            super(player);
        }

        @Override
        public void onTouchStart(float zoomScaleX, float zoomScaleY) {
            // A new gesture cancels any pending center update and drops the filter to low quality
            // while the finger moves.
            handler.removeCallbacks(delayedApply);
            if (filter != null) {
                filter.setHighQuality( false );
            }
        }

        @Override
        public void onTap() {
            // Taps reach the base handler only while the player is unlocked.
            if (playerView != null && !playerView.isLocked()) {
                super.onTap();
            }
        }

        @Override
        public void onTouchEnd() {
            // Ending a touch cancels any pending center update and restores high quality.
            handler.removeCallbacks(delayedApply);
            if (filter != null) {
                filter.setHighQuality( true );
            }
        }

        @Override
        public void onTapAt(float x, float y) {
            // Apply changes only if finger paused for some time
            handler.removeCallbacks(delayedApply);

            // For example, taps at 0 ms and 50 ms leave only the second one pending, and it is
            // applied at 130 ms if nothing else arrives.
            startX = x;
            startY = y;
            handler.postDelayed(delayedApply, 80);
        }

        @Override
        public void onDrag(float x, float y) {
            if (filter != null) {
                filter.drag(x, y);
            }
        }

        @Override
        public void onScale(float scale) {
            if (filter != null) {
                // Radius from 1.0 to 0.1
                float radius = filter.getShape().getRadius();
                // Calculate new value
                float newRadius = scale * radius;
                // Keeps the radius between 0.1 and 1.0 and passes the ratio as the scale factor.
                // Radius 0.5 with scale 3 gives 1.5, clamped to 1.0, so scale(2.0); radius 0.2
                // with scale 0.25 gives 0.05, clamped to 0.1, so scale(0.5).
                if (newRadius > 1.0f) {
                    newRadius = 1.0f;
                } else if (newRadius < 0.1f) {
                    newRadius = 0.1f;
                }
                filter.scale(newRadius / radius);
            }
        }

        @Override
        public void onRotate(float dAngle) {
            if (filter != null) {
                filter.rotate(dAngle);
            }
        }

    }

    @Override
    protected ViewGroup getAdContainer() {
        return adViewGroup;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.edit_toolbar_item_tiltshift);
    }

    public static TiltShiftFragment newInstance(int clipIndex) {
        TiltShiftFragment fragment = new TiltShiftFragment();
        setClipArgument(fragment, clipIndex);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Analytics.logPage("Tilt Shift page");
        // The bound none button starts activated with submit disabled, which matches NONE mode.
        mActiveFilterView.setActivated(true);
        mSubmitButton.setEnabled(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_tilt_shift, container, false);
        // ButterKnife.bind creates TiltShiftFragment_ViewBinding, which fills the view fields and
        // attaches the click listeners. onDestroyView releases the returned unbinder.
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    /**
     * Called by the base class once the player exists. The order below matters because setupPlayer
     * needs clip, project and filter already set.
     */
    @Override
    protected void onPlayerReady(VideoPlayerView player) {
        // load project
        loadActiveProject();

        // Initialize the video filter
        filter = new TiltShiftFilter(SamplerType.SAMPLER_EXTERNAL_OES);
        filterType = TiltShiftFilter.Mode.NONE;

        setupPlayer(true);

        // A second refresh is posted so that it runs in a later UI-thread message, after setup.
        mRootView.post(() -> {
            if (player != null) {
                player.refresh();
            }
        });
    }

    /**
     * Copies the preview shape into the given filter, which is the transcode's own instance and
     * not this.filter. The shape's class picks RADIAL, and any other shape counts as LINEAR; NONE
     * never gets here because submit returns before transcoding. Center and angle are adjusted for
     * the clip's stored rotation and the user's rotation.
     */
    private void applyFilterSettings(TiltShiftFilter filter) {
        TiltShiftShape shape = this.filter.getShape();
        TiltShiftFilter.Mode type = (shape instanceof RadialShape) ? TiltShiftFilter.Mode.RADIAL : TiltShiftFilter.Mode.LINEAR;
        PointF point = rotatePoint(shape.getCenter()[0], shape.getCenter()[1]);
        float angle = adjustAngle(shape.getAngle());
        filter.configure(type,
                point.x,
                point.y,
                shape.getRadius(),
                angle
        );
    }

    /**
     * Maps a normalized center through the combined rotations. For a sideways clip with user
     * rotation 90, (0.2, 0.7) becomes (0.7, 0.8); for an upright clip with user rotation 180 it
     * becomes (0.8, 0.3). pt starts as a copy of the input, so a user rotation not listed leaves
     * the point unchanged.
     */
    private PointF rotatePoint(float initialX, float initialY) {
        int userRotation = clip.getRotateAngle();
        Analytics.log("initial point: " + initialX + " " + initialY + " clip rotation: " + clipRotation + " user rotation: " + userRotation);
        PointF pt = new PointF(initialX, initialY);
        switch (clipRotation) {
            case 90:
            case 270:
                switch (userRotation) {
                    case 0:
                        pt.x = 1.0f - initialX;
                        pt.y = 1.0f - initialY;
                        break;
                    case 90:
                        pt.x = initialY;
                        pt.y = 1.0f - initialX;
                        break;
                    case 180:
                        pt.x = initialX;
                        pt.y = initialY;
                        break;
                    case 270:
                        pt.x = 1.0f - initialY;
                        pt.y = initialX;
                        break;
                }
                break;
            default: // 0, 180
                switch (userRotation) {
                    case 0:
                        break;
                    case 90:
                        pt.x = initialX;
                        pt.y = 1.0f - initialY;
                        break;
                    case 180:
                        pt.x = 1.0f - initialX;
                        pt.y = 1.0f - initialY;
                        break;
                    case 270:
                        pt.x = 1.0f - initialX;
                        pt.y = initialY;
                        break;
                }
                break;
        }
        Analytics.log("resulting point: " + pt.x + " " + pt.y);
        return pt;
    }

    /**
     * For sideways clips the user rotation is shifted by clipRotation minus 270: clip 90 with user
     * 0 gives -180, and clip 270 with user 90 gives 90. Otherwise the user rotation is used as is.
     * AngleUtils.rotationToAngle converts the result, which is then added to the shape's angle.
     */
    private float adjustAngle(float angle) {
        int userRotation = clip.getRotateAngle();
        int deltaRotation = clipRotation == 90 || clipRotation == 270 ? userRotation + (clipRotation - 270) : userRotation;
        float adjustment = AngleUtils.rotationToAngle(deltaRotation);
        float resultingAngle = adjustment + angle;
        Analytics.log("initial angle: " + angle + " resulting angle: " + resultingAngle);
        return resultingAngle;
    }

    //////////////
    // Transcoding //
    //////////////

    class TranscodeTask extends AsyncTask<Void, Integer, String> {

        // Owning fragment, used by the dialog listeners
        final TiltShiftFragment fragment = TiltShiftFragment.this;
        /**
         * Set by the catch in doInBackground; onPostExecute shows it, and null means success. The
         * String result is always null.
         */
        private Exception error;
        /**
         * Filter used for encoding, separate from the preview filter; onPreExecute configures it
         * on the UI thread.
         */
        private TiltShiftFilter filter;
        /**
         * Created in doInBackground. TranscodeCancelListener cancels it, and checks for null
         * because a cancel can come before it exists.
         */
        BaseTranscoder transcoder;
        private ProgressDialog progressDialog;
        /** Set by whichever comes first: a cancel, or the start of the clip's rewrite. */
        final AtomicBoolean decided = new AtomicBoolean();

        @Override
        protected void onPreExecute() {
            // Prepare filter
            this.filter = new TiltShiftFilter(SamplerType.SAMPLER_EXTERNAL_OES);
            applyFilterSettings(filter);

            progressDialog = new ProgressDialog(getActivity());
            // Cancelable, so back or the negative button (through DialogCancelListener) reaches
            // TranscodeCancelListener. doInBackground turns this off once it commits.
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setOnCancelListener(new TranscodeCancelListener(this));
            progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE,
                    getString(R.string.cancel), new DialogCancelListener(this));
            progressDialog.setMessage(getString(R.string.adjust_display_applying_filters));
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {

            ProjectManager.getInstance().prepare(project);

            String destinationPath = null;
            String oldFile = null;
            try {
                // Generate path
                destinationPath = FileUtils.createOutputPath(project.getId(), "");

                // Prepare transcoder
                transcoder = BaseTranscoder.create(getActivity(), project);
                transcoder.setFilter(this.filter);
                transcoder.setIsVideo(clip.getType() == VideoClip.TYPE_VIDEO);
                transcoder.setOutputPath(destinationPath);
                transcoder.setAudioEnabled(false);

                // Setup callback
                transcoder.setProgressListener(new TranscodeProgressListener(this));

                // Perform transcoding
                transcoder.transcode(clip);

                // Assign new file, unless cancelled; then the output is dropped.
                if (decided.compareAndSet(false, true)) {
                    // Check file exists.
                    File f = new File(destinationPath);
                    // Winning decided above shuts out any later cancel, so from here on the clip
                    // is rewritten. A missing output throws before anything changes, and the catch
                    // deletes the path.
                    if (!f.exists()) {
                        throw new FileNotFoundException("Output file doesn't exist.");
                    }

                    // Disable cancel dialog
                    progressDialog.setCancelable(false);

                    // Delete old thumbnails
                    oldFile = clip.getFile();
                    // oldFile, saved just above, marks the clip as touched: any exception after
                    // this point makes the catch restore the clip to it.
                    project.deleteClipFramesIfNotUsed(clip);

                    // Update clip
                    clip.setFile(destinationPath);
                    clip.setServiceFile(true);
                    clip.updateVideoSize();
                    VideoClipManager.generateVideoFrames(clip);

                    // Assign changes in the database
                    clip.update();

                    // Update project
                    project.recountVideoDurationAndFrames();
                    project.update();
                    DatabaseHelper.getInstance(getContext())
                            .projectInfoDao()
                            .appendLog(project, " TILTSHIFT[" + clip.getId() + "]");
                } else {
                    // The cancel won the race, so the finished output is deleted and the clip
                    // keeps its file.
                    FileUtils.deleteFile(destinationPath);
                }

            } catch (Exception e) {
                // The task's result stays null, and onPostExecute reports the failure from this
                // field.
                this.error = e;
                // A clip already pointed at the output goes back to its old file, stored, with
                // the thumbnails deleted on the way made again from it.
                if (oldFile != null) {
                    try {
                        VideoClipManager.restoreFile(clip, oldFile);
                    } catch (Exception restoreError) {
                        Analytics.logError(restoreError);
                    }
                }
                // The output is removed on every failure, whether or not the clip had been
                // rewritten.
                FileUtils.deleteFile(destinationPath);
            }
            return null;
        }

        /**
         * publishProgress is protected in AsyncTask, so TranscodeProgressListener goes through
         * this method; the values arrive on the UI thread in onProgressUpdate.
         */
        void updateProgress(int percent) {
            publishProgress(percent);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            progressDialog.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            // AsyncTask skips onPostExecute after cancel(true), so this runs only when the task
            // was not cancelled. The dialog is dismissed first; nothing else happens if the
            // activity is gone or destroyed.
            progressDialog.dismiss();
            if (getActivity() == null){
                return;
            }

            if (getActivity().isDestroyed()){
                return;
            }

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (error == null) {
                finishEdit();
            } else {
                DialogHelper.showError(getActivity(), this.error);
            }
        }

    }
}
