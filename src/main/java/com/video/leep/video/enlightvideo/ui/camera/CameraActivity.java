/*
 * Runs the capture screen for one project. onCreate reads the project id and frame shape from the
 * intent, builds a RecordController and wires the listeners, and onResume starts the preview once
 * camera permission is granted. Record taps go through toggleRecording, which alternates between
 * starting and stopping a segment, while lockControls and unlockControls hide or disable the other
 * controls in between. Each finished file reaches onFileRecorded and is appended to the last group
 * in recordings; ensureRecordingEntry opens a new group whenever the mode or frame shape changes.
 * Frames requested through captureFrame come back in onSnapshot to feed the ghost overlay or take
 * a photo. Finishing returns the recordings as JSON with RESULT_OK, and cancelling clears them and
 * returns RESULT_CANCELED.
 */
package com.video.leep.video.enlightvideo.ui.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.video.leep.video.enlightvideo.AppPreferences;
import com.video.leep.video.enlightvideo.R;
import com.video.leep.video.enlightvideo.StoragePaths;
import com.video.leep.video.enlightvideo.VlogStarApp;
import com.video.leep.video.enlightvideo.camera.CameraGLView;
import com.video.leep.video.enlightvideo.camera.FrameRequest;
import com.video.leep.video.enlightvideo.camera.RecordController;
import com.video.leep.video.enlightvideo.camera.SnapshotListener;
import com.video.leep.video.enlightvideo.camera.callback.RecorderCallback;
import com.video.leep.video.enlightvideo.entity.RecordMode;
import com.video.leep.video.enlightvideo.entity.Recordings;
import com.video.leep.video.enlightvideo.ui.activity.BaseActivity;
import com.video.leep.video.enlightvideo.ui.dialog.DialogHelper;
import com.video.leep.video.enlightvideo.ui.widget.HorizontalPicker;
import com.video.leep.video.enlightvideo.ui.widget.MilliChronometer;
import com.video.leep.video.enlightvideo.ui.widget.RotatingCameraUi;

import java.io.File;

import unnamed.Analytics;
import unnamed.BitmapUtils;
import unnamed.CameraInfoLogger;
import unnamed.CameraZoomController;
import unnamed.ExportOptions;
import unnamed.MediaUtils;
import unnamed.PermissionUtils;
import unnamed.FileUtils;

public class CameraActivity extends BaseActivity implements SnapshotListener {
    TextView cancelButton;
    ImageView mIvGhost;
    ImageView mIvGrid;
    ImageView flashlightImageView;
    ImageView mIvToggleCamera;
    ImageView recordButton;
    ImageView mRecordModeButton;
    HorizontalPicker mModePicker;
    MilliChronometer mChronometer;
    ImageView ghostOverlayImageView;
    CameraGLView mCameraGlView;
    View cameraFocusView;
    View cameraGridView;
    RotatingCameraUi mVgRootView;
    View mVTopMaskFrame;
    View mVBottomMaskFrame;
    View dotView;
    CameraZoomControlView cameraZoomView;
    ViewGroup mVgPreviewMask;
    /**
     * Session list of recording groups; every file in a group was captured with the same mode and
     * frame shape.
     */
    Recordings recordings;
    RecordMode recordMode;
    Camera camera;
    CameraZoomController zoomController;
    RecordController cameraRecorder;
    /**
     * Used only by captureFrame, which reads a frame back from this file when the media recorder
     * is in use.
     */
    File outputFile;
    /**
     * Set on the first start of a recording, and reset to false whenever the preview is restarted
     * or the camera is switched.
     */
    boolean recordingStarted;
    /**
     * Set while the GL view is paused for a restart or a camera switch; restartPreview and
     * toggleCamera do nothing while it is set, so a second request cannot pause the view twice.
     */
    boolean previewPaused;
    /**
     * Set by markDone. It turns the cancel button into Done, makes back press ask for
     * confirmation, and is the only way finishWithResult delivers a result.
     */
    boolean finishRequested = false;
    /**
     * stopRecording returns early while this is set; startRecording clears it.
     */
    boolean stopping;
    /**
     * In stop-motion mode onFileRecorded keeps a file only while this is set and then clears it,
     * so at most one file is kept per pending segment; pauseRecorder and startPreviewWithListener
     * set it.
     */
    boolean segmentPending;
    boolean ghostEnabled;
    /**
     * Rotation in degrees. It is passed to the recorder when recording starts and stored on each
     * new recording group, and captureFrame swaps its 90 and 270 values for the back camera.
     */
    int deviceOrientation;
    private boolean flashlightOn;
    private String projectPath;
    private Bitmap ghostBitmap = null;
    /**
     * Overwritten from the intent in initProjectOrientation before any recorder setup reads it.
     */
    private boolean squareFrame = true;
    private ExportOptions projectFormat;
    /**
     * Shared by both mask frames: height 1 with weight 1, so the two frames split the space around
     * the preview mask equally.
     */
    private LinearLayout.LayoutParams maskLayoutParams;
    private AppPreferences prefs;
    private RecorderCallback recorderCallback;
    private OrientationEventListener orientationListener;
    /**
     * Either the public DCIM directory or the project directory; onFileRecorded compares it with
     * projectPath to decide whether to add a file to the gallery.
     */
    String outputPath;
    private Camera.PictureCallback pictureCallback = new PictureTakenCallback(this);
    private final Camera.ShutterCallback shutterCallback = new CameraShutterCallback(this);

    /**
     * Makes sure the last recording group matches the current mode and frame shape before a
     * capture. An empty trailing group is dropped first, so switching modes without recording
     * leaves no empty entries. For example, with groups [VIDEO with 2 files, PHOTO with 0 files]
     * and mode VIDEO (same shape), the PHOTO group is removed and the VIDEO group is reused.
     */
    private void ensureRecordingEntry() {
        Recordings.Recording last = recordings.getLast();
        if (last != null && (last.getFileList() == null || last.getFileList().size() == 0)) {
            recordings.removeLast();
        }

        last = recordings.getLast();
        // Only mode and shape are compared, so a change of camera facing or orientation alone does
        // not open a new group.
        if (last == null || recordMode != last.mode || last.isSquare != squareFrame) {
            last = new Recordings.Recording();
            last.isSquare = squareFrame;
            last.mode = recordMode;
            last.fromFrontalCamera = mCameraGlView.isFrontFacing();
            last.deviceOrientation = deviceOrientation;
            recordings.add(last);
        }
    }

    private void setupFocusTouch() {
        CameraTouchListener touchListener = new CameraTouchListener(this);
        cameraFocusView.setOnTouchListener(touchListener);
    }

    /**
     * Sets the preview mask's height to the preview width in square mode, giving a square window
     * (a 1080-wide view gives height 1080), or to the root height otherwise. Both mask frames get
     * the shared weighted params so they fill the rest. The views must already be laid out,
     * because their sizes read as 0 before the first layout.
     */
    void updatePreviewMask() {
        mRecordModeButton.setImageResource(squareFrame ? R.drawable.record_video_toggle_square : R.drawable.record_video_toggle_portrait);

        final int targetHeight = squareFrame ? mCameraGlView.getWidth() : mVgRootView.getHeight();

        mVTopMaskFrame.setLayoutParams(maskLayoutParams);
        mVBottomMaskFrame.setLayoutParams(maskLayoutParams);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mVgPreviewMask.getLayoutParams();
        layoutParams.height = targetHeight;
        mVgPreviewMask.setLayoutParams(layoutParams);
    }

    /**
     * A missing extra falls back to square. The recorder must exist before applySquareFrame and
     * updateRecorderMode, which both call into it.
     */
    private void initProjectOrientation() {
        final int orientation = getIntent().getIntExtra("project_orientation", ExportOptions.FrameShape.SQUARE.ordinal());
        squareFrame = orientation == ExportOptions.FrameShape.SQUARE.ordinal();
        Analytics.log("IsSquareFrame=%s", squareFrame);
        initCameraRecorder();
        applySquareFrame();
        updateRecorderMode();
    }

    /**
     * The recorder is built with outputPath, so onCreate must set outputPath first.
     * recorderCallback is only attached to the recorder later, by startPreviewWithListener in
     * stop-motion mode.
     */
    private void initCameraRecorder() {
        cameraRecorder = new RecordController();
        cameraRecorder.init(mCameraGlView, outputPath);

        recorderCallback = new FrameRecordedCallback(this);
        cameraRecorder.setRecordingListener(new CameraRecordingListener(this));
        Analytics.log("initCameraRecorder");
    }

    /**
     * Only the click listener goes on the record button here; the touch listener is passed,
     * together with the click listener, to the mode picker's listener.
     */
    private void setupListeners() {
        RecordTouchListener recordTouchListener = new RecordTouchListener(this);
        RecordClickListener recordClickListener = new RecordClickListener(this);
        recordButton.setOnClickListener(recordClickListener);
        mModePicker.setOnItemSelectedListener(new ModeSelectedListener(this, recordTouchListener, recordClickListener));
    }

    /**
     * Logs the requested camera id only while the preference flag is set, then clears the flag so
     * the next session does not log again.
     */
    void handleSessionEnd() {
        if (prefs.isNeedToLogCameraOrientation()) {
            CameraInfoLogger.getInstance().log(mCameraGlView.getRequestedCameraId());
            prefs.clearCameraOrientationLog();
        }
    }

    /**
     * An active recording is stopped before the groups are discarded, so no file from that segment
     * is left in recordings.
     */
    void cancelAndExit() {
        // The recorder is null when no project was passed.
        if (cameraRecorder != null && cameraRecorder.isRecording()) {
            toggleRecording();
        }
        recordings.removeAll();
        if (cameraRecorder != null) cameraRecorder.release();
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    /**
     * Resets the chronometer and marks a segment as pending, so the file produced by the stop is
     * kept in stop-motion mode. Detaching the GL listener stops further frames from reaching
     * recorderCallback.
     */
    private void pauseRecorder() {
        if (cameraRecorder != null) {
            mChronometer.stopTimer();
            mChronometer.resetTimer();
            segmentPending = true;
            if (cameraRecorder.isRecording()) stopRecording();
            cameraRecorder.setGlListener(null);
        }
    }

    /**
     * With the media recorder, the frame is read back from the file already written. For the back
     * camera the orientation is corrected: deviceOrientation 90 becomes 270 and 270 becomes 90,
     * while 0 and 180 stay as they are. Front camera values pass through unchanged.
     */
    void captureFrame() {
        if (cameraRecorder.isUsingMediaRecorder() && outputFile != null) {
            int orientation = deviceOrientation;
            if (!mCameraGlView.isFrontFacing()) {
                // swap 90 and 270 for the back camera
                if (deviceOrientation == 90) orientation = 270;
                else if (deviceOrientation == 270) orientation = 90;
            }
            onSnapshot(MediaUtils.getVideoFrame(outputFile.getPath(), orientation));
        } else {
            // the recorder delivers the frame later through onSnapshot
            cameraRecorder.deliverFrame(new FrameRequest(this));
        }
    }

    /**
     * runOnUiThread runs CameraReadyTask at once if called on the UI thread, and otherwise posts
     * it there.
     */
    void onCameraReady() {
        runOnUiThread(new CameraReadyTask(this));
    }

    /**
     * Does nothing until markDone has set finishRequested.
     */
    void finishWithResult() {
        if (finishRequested) {
            Intent result = new Intent();
            result.putExtra("recordings", recordings.toJson());
            setResult(Activity.RESULT_OK, result);
            finish();
        }
    }

    /**
     * The listener is enabled only when the sensor can report orientation; onDestroy disables it.
     */
    private void setupOrientationListener() {
        orientationListener = new DeviceOrientationListener(this, this, SensorManager.SENSOR_DELAY_NORMAL);

        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        }
    }

    /**
     * Hides the switch button when the device has a camera but reports at most one.
     */
    private void hideToggleIfSingleCamera() {
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA) && Camera.getNumberOfCameras() <= 1) {
            mIvToggleCamera.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Scale mode 1 for square frames and 0 otherwise, followed by a resize of the mask to match.
     */
    private void updateScaleMode() {
        final int scaleMode = squareFrame ? 1 : 0;
        mCameraGlView.setScaleMode(scaleMode);
        updatePreviewMask();
    }

    private void setupZoomControl() {
        cameraZoomView.setZoomLevelChangedListener(new ZoomLevelListener(this));
    }

    private void showCancelConfirm() {
        DialogHelper.showChoiceDialog(this, R.string.camera_alert_record_cancel_title, R.string.no, R.string.yes,
                getString(R.string.camera_alert_record_cancel_message), new CancelConfirmListener(this));
    }

    /**
     * Time-lapse runs the chronometer with an fps speed of 2 instead of 30. Stop-motion counts
     * frames, and every other mode resets the timer and shows elapsed time.
     */
    void updateChronometerMode() {
        if (recordMode == RecordMode.TIME_LAPSE)
            mChronometer.setFpsSpeed(2);
        else
            mChronometer.setFpsSpeed(30);

        if (recordMode == RecordMode.STOP_MO) {
            mChronometer.showFrameCount();
        } else {
            mChronometer.resetTimer();
            mChronometer.showElapsedTime();
        }
    }

    /**
     * The orientation is set before the recorder starts so the segment uses the current rotation.
     * ensureRecordingEntry runs after the start, so a matching group exists before the segment's
     * file arrives in onFileRecorded.
     */
    void startRecording() {
        cameraRecorder.setOrientation(deviceOrientation);
        if (!recordingStarted) recordingStarted = true;
        stopping = false;
        lockControls();

        cameraRecorder.startRecording(recordMode);

        Analytics.log("START");
        setGhostOverlay(false);
        ensureRecordingEntry();
    }

    /**
     * The listener is installed before onResume so it receives the preview events that onResume
     * triggers.
     */
    private void startPreview() {
        mCameraGlView.setCameraPreviewListener(new ResumePreviewListener(this));
        mCameraGlView.onResume();
        mCameraGlView.setScaleMode(1);
    }

    /**
     * The stop is also attempted when the recorder is not ready, and not only when it is
     * recording.
     */
    void stopRecording() {
        if (stopping) return;
        if (cameraRecorder.isRecording() || !cameraRecorder.isReady()) {
            cameraRecorder.stopRecording();

            if (recordMode == RecordMode.STOP_MO) {
                mChronometer.stopFrameCount();
            } else
                mChronometer.stopTimer();

            unlockControls();
            Analytics.log("STOP");
        }
    }

    /**
     * Chooses the recorder backend. TIME_LAPSE and non-square VIDEO use the media recorder. Square
     * VIDEO and every other mode except STOP_MO use the codec. STOP_MO switches to the GL recorder
     * through a forced preview restart.
     */
    void updateRecorderMode() {
        if ((recordMode == RecordMode.TIME_LAPSE || (recordMode == RecordMode.VIDEO && !squareFrame))) {
            cameraRecorder.useMediaRecorder();
        } else if (recordMode == RecordMode.STOP_MO) {
            startPreviewWithListener();
        } else {
            cameraRecorder.useCodec();
        }
    }

    /**
     * Unless the project is high resolution, the preview is lowered to 720x480 before the GL
     * recorder is attached and the preview is restarted with forceStart.
     */
    void startPreviewWithListener() {
        segmentPending = true;
        if (!projectFormat.isHighResolution())
            mCameraGlView.setPreviewSize(720, 480);

        cameraRecorder.useGlRecorder();
        cameraRecorder.setGlListener(recorderCallback);
        restartPreview(true);
    }

    private void applySquareFrame() {
        cameraRecorder.setSquare(squareFrame);
    }

    /**
     * The group is prepared before the shot so the picture callback has an entry to fill. If
     * takePicture throws, the record button is re-enabled and a toast is shown.
     */
    void takePicture() {
        if (camera != null) {
            ensureRecordingEntry();
            try {
                camera.takePicture(shutterCallback, null, pictureCallback);
            } catch (RuntimeException e) {
                Analytics.logException(e);
                recordButton.setEnabled(true);
                DialogHelper.showShortToast(this, R.string.camera_error_take_picture);
            }
        }
    }

    /**
     * Works only when idle and with no pause in progress; SwitchCameraPreviewListener takes over
     * once the GL view has paused. The ghost overlay is cleared because it belongs to the previous
     * camera.
     */
    private void toggleCamera() {
        if (!cameraRecorder.isRecording() && !previewPaused) {
            mCameraGlView.setCameraPreviewListener(new SwitchCameraPreviewListener(this));
            previewPaused = true;
            mCameraGlView.onPause();
            mVgRootView.resetOrientation();
            setGhostOverlay(false);
            recordingStarted = false;
        }
    }

    /**
     * The flag is flipped first, so applyFlashMode sets torch mode when it becomes true and turns
     * the flash off when it becomes false.
     */
    private void toggleFlashlight() {
        flashlightOn = !flashlightOn;
        flashlightImageView.setActivated(flashlightOn);
        applyFlashMode();
    }

    /**
     * Turning the ghost on during a recording only swaps the icon; the overlay itself is shown
     * only while idle.
     */
    private void toggleGhost() {
        ghostEnabled = !ghostEnabled;
        if (ghostEnabled) {
            mIvGhost.setImageResource(R.drawable.camera_ghost_on);
            if (!cameraRecorder.isRecording())
                setGhostOverlay(true);
        } else {
            mIvGhost.setImageResource(R.drawable.camera_ghost_off);
            setGhostOverlay(false);
        }
    }

    private void toggleGrid() {
        if (cameraGridView.getVisibility() == View.VISIBLE) {
            cameraGridView.setVisibility(View.GONE);
            mIvGrid.setImageResource(R.drawable.selector_camera_grid_off);
        } else {
            cameraGridView.setVisibility(View.VISIBLE);
            mIvGrid.setImageResource(R.drawable.selector_camera_grid_on);
        }
    }

    /**
     * Starts only when the recorder is idle and ready; any other state takes the stop branch,
     * including idle but not ready. When stopping, the chronometer and controls are updated before
     * the recorder is stopped.
     */
    void toggleRecording() {
        if (!cameraRecorder.isRecording() && cameraRecorder.isReady()) {
            cameraRecorder.setOrientation(deviceOrientation);
            if (!recordingStarted) recordingStarted = true;

            lockControls();

            cameraRecorder.startRecording(recordMode);
            Analytics.log("START");
            setGhostOverlay(false);
            ensureRecordingEntry();
        } else {
            Analytics.logMessage("requesting preview from camera activity");
            if (recordMode == RecordMode.STOP_MO) {
                mChronometer.stopFrameCount();
            } else
                mChronometer.stopTimer();
            unlockControls();

            cameraRecorder.stopRecording();
            Analytics.log("STOP");
        }
    }

    /**
     * The recorder learns the new shape first, then the backend is chosen again because VIDEO
     * depends on the shape, and finally the preview mask is resized.
     */
    private void toggleSquare() {
        squareFrame = !squareFrame;
        applySquareFrame();
        updateRecorderMode();
        updateScaleMode();
    }

    /**
     * Any exception while reading or writing the camera parameters is only logged, so the flash
     * icon can show a state the camera did not take.
     */
    void applyFlashMode() {
        if (camera != null) {
            try {
                Camera.Parameters params = camera.getParameters();
                if (flashlightOn) params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                else params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(params);
            } catch (Exception e) {
                Analytics.logException(e);
            }
        }
    }

    /**
     * Re-enables the record button and relabels cancel as Done; unlockControls keeps that label on
     * later unlocks.
     */
    void markDone() {
        finishRequested = true;
        recordButton.setEnabled(true);
        cancelButton.setText(getString(R.string.camera_button_done));
    }

    /**
     * The dedicated photo button is used only on Lollipop and later; older versions show the
     * regular record button in photo mode.
     */
    void updateRecordButtonImage() {
        if (recordMode == RecordMode.PHOTO && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            recordButton.setImageResource(R.drawable.camera_photo_button);
        else if (recordMode == RecordMode.STOP_MO) {
            recordButton.setImageResource(R.drawable.camera_hold_to_record_btn);
        } else
            recordButton.setImageResource(R.drawable.camera_record_btn);
    }

    private void lockControls() {
        recordButton.setActivated(true);
        mModePicker.setVisibility(View.INVISIBLE);
        mModePicker.setEnabled(false);
        cancelButton.setVisibility(View.INVISIBLE);
        mRecordModeButton.setVisibility(View.INVISIBLE);

        mIvToggleCamera.setEnabled(false);
        mIvToggleCamera.setAlpha(0.4f);
    }

    /**
     * In stop-motion the shape toggle stays visible but dimmed to 0.4 and disabled.
     */
    void unlockControls() {
        recordButton.setActivated(false);
        cancelButton.setVisibility(View.VISIBLE);
        mModePicker.setVisibility(View.VISIBLE);
        mModePicker.setEnabled(true);
        mIvToggleCamera.setEnabled(true);
        mIvToggleCamera.setAlpha(1f);
        mRecordModeButton.setVisibility(View.VISIBLE);
        if (recordMode != RecordMode.STOP_MO) {
            mRecordModeButton.setAlpha(1f);
            mRecordModeButton.setEnabled(true);
        } else {
            mRecordModeButton.setAlpha(0.4f);
            mRecordModeButton.setEnabled(false);
        }

        if (finishRequested) {
            cancelButton.setText(getString(R.string.camera_button_done));
        }
    }

    /**
     * An active recording is stopped first so its file can still reach recordings before the
     * result is built.
     */
    public void finishAndSave() {
        if (cameraRecorder.isRecording()) toggleRecording();

        // finish right away unless the recorder still has work to complete
        if (!cameraRecorder.addGlListener(new FinishCallback(this))) finishWithResult();
    }

    /**
     * After markDone, back asks for confirmation; before it, back cancels right away.
     */
    @Override
    public void onBackPressed() {
        if (finishRequested) showCancelConfirm();
        else onClickCancel();
    }

    /**
     * The same button saves after markDone and discards before it.
     */
    public void onClickCancel() {
        if (finishRequested) {
            Analytics.log("toggleDone");

            finishAndSave();
        } else {
            Analytics.log("toggleCancel");

            cancelAndExit();
        }
    }

    public void onClickRecordMode() {
        Analytics.log("toggleSquarePreview");

        toggleSquare();
    }

    public void onClickToggleCamera() {
        Analytics.log("toggleCamera");
        toggleCamera();
    }

    public void onClickToggleFlashlight() {
        Analytics.log("toggleFlashlight");
        toggleFlashlight();
    }

    public void onClickToggleGhost() {
        Analytics.log("toggleGhostMode");
        toggleGhost();
    }

    public void onClickToggleGrid() {
        toggleGrid();
    }

    /**
     * Without a video_id extra, only a snackbar is shown: no recorder or orientation listener is
     * created, which is why cancelAndExit, onPause and onDestroy check them for null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        ButterKnife.bind(this);

        Analytics.log("Open Camera page");

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        projectFormat = ExportOptions.getCurrent();

        prefs = VlogStarApp.fromContext(this).getPrefs();

        recordButton.setSoundEffectsEnabled(false);

        // A height of 1 with weight 1 lets both mask frames share the leftover space equally.
        maskLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        maskLayoutParams.height = 1;
        maskLayoutParams.weight = 1f;

        recordings = new Recordings();
        recordMode = RecordMode.VIDEO;
        mModePicker.setSelectedItem(recordMode.getValue());

        final int projectId = getIntent().getIntExtra("video_id", -1);
        if (projectId != -1) {
            projectPath = FileUtils.getProjectDir(projectId);
            // outputPath must be set here, before initProjectOrientation builds the recorder with
            // it.
            outputPath = prefs.isCameraAutosaveToGallery() ? StoragePaths.dcimDir : projectPath;

            setupOrientationListener();
            initProjectOrientation();
            setupListeners();
            setupFocusTouch();
            hideToggleIfSingleCamera();
            setupZoomControl();
        } else {
            DialogHelper.showSnackbar(mVgRootView, R.string.msg_project_is_corrupted);
        }
    }

    @Override
    protected void onDestroy() {
        if (cameraRecorder != null) {
            cameraRecorder.release();
            cameraRecorder = null;
        }
        // The sensor listener holds the activity; it is null when no project was passed.
        if (orientationListener != null) orientationListener.disable();
        super.onDestroy();
    }

    /**
     * The flash state is reset to off. Stop-motion pauses the recorder and marks a pending
     * segment; other modes stop any active recording so the file is finalised before the GL view
     * pauses.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (flashlightImageView.isActivated()) {
            flashlightImageView.setActivated(false);
            flashlightOn = false;
        }

        if (recordMode == RecordMode.STOP_MO) {
            pauseRecorder();
        } else if (cameraRecorder != null && cameraRecorder.isRecording()) {
            toggleRecording();
        }
        mCameraGlView.onPause();
    }

    /**
     * Exceptions from restoring saved view state are logged instead of crashing the activity.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        try {
            super.onRestoreInstanceState(savedInstanceState);
        } catch (RuntimeException e) {
            Analytics.logException(e);
        }
    }

    /**
     * Without camera permission the controls stay disabled and no preview starts.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setCameraEnabled(PermissionUtils.hasCameraPermissions(this));
    }

    /**
     * A file is kept only if it has a group to join, is not a time-lapse with an elapsed value
     * below 50, and, in stop-motion, a segment is pending. For example, a time-lapse file with
     * elapsed 30 is dropped, while a VIDEO file is always kept. Files go to the gallery only when
     * outputPath is the DCIM directory rather than the project directory.
     */
    void onFileRecorded(String outputFile) {
        Analytics.log("elapsed_time=%d", mChronometer.getTimeElapsed());
        Recordings.Recording lastRecording = recordings.getLast();
        if (lastRecording != null) {
            if (recordMode != RecordMode.TIME_LAPSE || mChronometer.getTimeElapsed() >= 50) {
                if (segmentPending || recordMode != RecordMode.STOP_MO) {
                    lastRecording.addFile(outputFile);
                    segmentPending = false;
                    // save to public gallery if user requires it
                    if (!outputPath.equals(projectPath))
                        MediaUtils.addToGallery(this, outputFile);
                }
            }
        }
    }

    /**
     * A new controller is built on each call from the current camera and view size. resetZoom sets
     * the zoom view back to 0; otherwise the view's current level is reapplied to the new
     * controller.
     */
    void startZoomController(boolean resetZoom) {
        zoomController = new CameraZoomController(this, camera, mCameraGlView.getWidth(), mCameraGlView.getHeight(), mCameraGlView.getRequestedCameraId());
        zoomController.setListener(new ZoomGestureListener(this));
        if (resetZoom) {
            cameraZoomView.setZoomLevel(0f);
        } else {
            zoomController.setZoom(cameraZoomView.getCurrentZoomLevel());
        }
    }

    /**
     * The scale mode is updated on a post to the root view, which runs after the first layout,
     * when the preview has its real width.
     */
    private void setCameraEnabled(boolean enable) {
        mModePicker.setEnabled(enable);
        recordButton.setEnabled(enable);
        mIvToggleCamera.setEnabled(enable);
        if (enable) {
            if (recordMode == RecordMode.STOP_MO)
                startPreviewWithListener();
            else
                startPreview();
            // after the first layout, when the preview has its width
            mVgRootView.post(this::updateScaleMode);
        }
    }

    /**
     * Shows the last snapshot stored by onSnapshot, or clears the overlay with a null bitmap.
     */
    private void setGhostOverlay(boolean enabled) {
        if (enabled) {
            ghostOverlayImageView.setImageBitmap(ghostBitmap);
            ghostOverlayImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else ghostOverlayImageView.setImageBitmap(null);
    }

    /**
     * Does nothing while recording or while a pause is already in progress. The record button is
     * disabled until RestartPreviewListener completes the restart, and recordingStarted is reset
     * for the new preview.
     */
    void restartPreview(boolean forceStart) {
        if (!cameraRecorder.isRecording() && !previewPaused) {
            recordButton.setEnabled(false);
            CameraGLView.PreviewListener listener = new RestartPreviewListener(this, forceStart);
            mCameraGlView.setCameraPreviewListener(listener);

            previewPaused = true;

            // without a running preview the listener is notified directly
            if (!forceStart || mCameraGlView.isPreviewRunning()) {
                mCameraGlView.onPause();
            } else listener.onPreviewPaused();

            mVgRootView.resetOrientation();

            recordingStarted = false;
        }
    }

    /**
     * Packs the extras that onCreate and initProjectOrientation read: video_id for the project and
     * project_orientation for the frame shape ordinal.
     */
    public static Intent createIntent(Context context, int projectId, int orientation) {
        Intent intent = new Intent(context, CameraActivity.class);
        intent.putExtra("video_id", projectId);
        intent.putExtra("project_orientation", orientation);
        return intent;
    }

    /**
     * Front-camera frames are mirrored only in the modes that use the media recorder (time-lapse
     * and non-square video), the same condition updateRecorderMode uses. The frame becomes the
     * ghost image, and in photo mode it also triggers the actual picture.
     */
    @Override
    public void onSnapshot(Bitmap snapshot) {
        Analytics.logMessage("Back in camera activity");

        if (mCameraGlView.isFrontFacing() && (recordMode == RecordMode.TIME_LAPSE || !squareFrame && recordMode == RecordMode.VIDEO)) {
            snapshot = BitmapUtils.mirror(snapshot);
        }

        ghostBitmap = snapshot;
        if (ghostEnabled) {
            setGhostOverlay(true);
        }
        if (recordMode == RecordMode.PHOTO) {
            takePicture();
        }
    }
}
