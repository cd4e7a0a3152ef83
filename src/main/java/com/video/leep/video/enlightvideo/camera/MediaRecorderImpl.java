/*
 * Records through Android's MediaRecorder driving the view's camera directly. startRecording
 * prepares the recorder with a camcorder profile chosen by mode and facing, then starts it. On any
 * failure it releases the recorder, relocks the camera and reports an init error. stopRecording
 * stops the recorder, deletes the partial file if the stop fails, releases the recorder and
 * reports the path, which is null on failure. Frame delivery pauses the preview around the view's
 * own delivery.
 */
package com.video.leep.video.enlightvideo.camera;

import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;

import com.video.leep.video.enlightvideo.R;
import com.video.leep.video.enlightvideo.entity.RecordMode;

import java.io.File;
import java.io.IOException;

import unnamed.Analytics;
import unnamed.RecorderUtils;

@SuppressWarnings({"FieldCanBeLocal", "unused"})
public class MediaRecorderImpl extends CameraRecorder {

    private MediaRecorder recorder;
    private String outputPath;

    public MediaRecorderImpl(CameraGLView view, String path) {
        super(view, path);
    }

    // Returns false when there is no camera or prepare fails, after releasing the recorder and
    // relocking the camera. Other exceptions propagate to startRecording.
    private boolean prepareRecorder(RecordMode mode) {
        Camera camera = this.view.getCamera();
        if (camera == null) return false;

        this.recorder = new MediaRecorder();

        // MediaRecorder can only take the camera after the app unlocks it. Every failure path
        // locks it again.
        camera.unlock();

        this.recorder.setCamera(camera);

        this.recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        // Time lapse sets no audio source and captures 2 frames per second with the camera's
        // time-lapse quality.
        if (mode == RecordMode.TIME_LAPSE) {
            this.recorder.setProfile(CamcorderProfile.get(this.view
                                                                   .getRequestedCameraId(),
                                                          RecorderUtils
                                                                  .getTimeLapseQuality(this.view.getRequestedCameraId())));
            this.recorder.setCaptureRate(2);
        } else {
            this.recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            // The front camera gets a profile for its camera id. The back camera uses the
            // default-quality profile without a camera id.
            if (this.view.isFrontFacing())
                this.recorder.setProfile(CamcorderProfile.get(this.view.getRequestedCameraId(),
                                                              RecorderUtils.getVideoQuality(this.view.getRequestedCameraId())));
            else
                this.recorder.setProfile(CamcorderProfile.get(RecorderUtils.getDefaultQuality()));
        }
        File file = RecorderUtils.createOutputFile(this.outputDir, false);
        // If no file could be created, outputPath stays null and the eventual stop reports a null
        // path.
        if (file != null) {
            this.outputPath = file.toString();
            this.recorder.setOutputFile(this.outputPath);
            Analytics.info("Recorder output=" + this.outputPath);
        }

        this.recorder.setOrientationHint(this.view.getOrientationHint(this.orientation));

        try {
            this.recorder.prepare();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            Analytics.log("IllegalStateException preparing " +
                                    "MediaRecorder: " + e.getMessage());
            this.releaseRecorder();
            camera.lock();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            Analytics.log("IOException preparing MediaRecorder: " +
                                    e.getMessage());
            this.releaseRecorder();
            camera.lock();
            return false;
        }
        return true;
    }

    private void releaseRecorder() {
        if (this.recorder != null) {
            this.recorder.reset();
            this.recorder.release();
            this.recorder = null;
        }
    }

    // When start fails, stopRecording runs, so the listener hears onError and then onStopped.
    private void startRecorder() {
        Analytics.log("startRecording");

        try {
            this.recorder.start();
        } catch (RuntimeException e) {
            Analytics.logError(e);
            if (this.listener
                    != null) {
                this.listener.onError(this.view.getResources().getString
                                              (R.string
                                                       .camera_error_recorder_start));
            }
            stopRecording();
            return;
        }
        this.recording = true;
        if (this.listener != null) {
            this.listener.onStarted();
        }
    }

    @Override
    public void release() {

    }

    // outputPath is cleared first so a failed start cannot report an earlier recording's path.
    @Override
    public void startRecording(RecordMode mode) {
        this.outputPath = null;
        boolean ready;
        try {
            ready = this.prepareRecorder(mode);
        } catch (Exception e) {
            Analytics.logError(e);
            ready = false;
        }
        if (ready)
            this.startRecorder();
        else {
            this.releaseRecorder();
            if (this.view.getCamera() != null)
                this.view.getCamera().lock();
            if (this.listener != null)
                this.listener.onError(this.view.getResources()
                                              .getString(R.string
                                                                 .camera_error_recorder_init));
        }
    }

    // A failed stop discards the output: the file is deleted and onStopped receives null. The
    // camera is relocked only when the view asks for it.
    @Override
    public void stopRecording() {
        try {
            this.recorder.stop();
        } catch (RuntimeException e) {
            Analytics.logError(new RuntimeException("TEST: Stop MediaRecorder " +
                                                     "failed.", e));
            if (this.outputPath != null) {
                File file = new File(this.outputPath);
                if (file.exists()) {
                    boolean success = file.delete();
                    Analytics.log("stop media recorder failed with message: \"" + e.getMessage()
                                        + "\"\n " +
                                        "deleting file" + file + ", success=" + success);
                }
                this.outputPath = null;
            }
        }
        this.releaseRecorder();
        if (this.view.getCamera() != null) {
            if (this.view.shouldLockCamera()) {
                this.view.getCamera().lock();
            }
        }
        if (this.listener != null)
            this.listener.onStopped(this.outputPath);
        this.recording = false;
    }

    // The preview is stopped while the view delivers the frame and restarted afterwards. A camera
    // is required.
    @Override
    public void deliverFrame(FrameRequest frame) {
        this.view.getCamera().stopPreview();
        super.deliverFrame(frame);
        this.view.getCamera().startPreview();
    }
}
