/*
 * Picks which CameraRecorder does the recording and drives it. The choices are the codec recorder,
 * which falls back to MediaRecorderImpl when construction throws, MediaRecorderImpl, or a
 * GlRecorder, which falls back to the codec recorder. init must run first. Starting applies the
 * size, orientation and a forwarding listener to the active recorder. Codec video starts are
 * delayed 60 ms after the file source is prepared. Stops within 50 ms of the start are deferred.
 * ready is false while a recording is under way and turns true again when the forwarder sees a
 * stop or an error.
 */
package com.video.leep.video.enlightvideo.camera;

import android.os.Handler;

import com.video.leep.video.enlightvideo.entity.RecordMode;

import unnamed.Analytics;
import unnamed.RecorderUtils;

public class RecordController {

    private boolean square = true;

    private String outputPath;
    private CameraGLView view;
    private CameraRecorder recorder;
    private CameraRecorder codecRecorder;
    private CameraRecorder glRecorder;
    /**
     * active is the recorder every call is routed to. The other three fields cache instances.
     */
    CameraRecorder active;
    private ListenerForwarder forwarder;
    private CameraRecorder.RecorderListener listener;

    private int orientation;
    private Handler handler = new Handler();
    /**
     * Reads the mode field when it runs, not when it is posted.
     */
    private Runnable startTask = new Runnable() {
        @Override
        public void run() {
            beginRecording(mode);
        }
    };
    private Runnable stopTask = new Runnable() {
        @Override
        public void run() {
            active.stopRecording();
        }
    };

    private long startTime;
    RecordMode mode;

    /**
     * Cleared when a start begins and set again only by ListenerForwarder, so it stays false if a
     * recorder never reports a stop or an error.
     */
    private volatile boolean ready;
    private RecorderUtils.FileSource fileSource;

    private void applySize() {
        if (this.square) {
            this.active.setSize(720, 720);
        } else {
            this.active.setSize(720, 1280);
        }
    }

    public boolean isRecording() {
        return this.active != null && this.active.isRecording();
    }

    public void pause() {
        this.active.pause();
    }

    public void release() {
        fileSource.release();
        if (recorder != null) {
            recorder.release();
        }
        if (codecRecorder != null) {
            codecRecorder.release();
        }
        if (glRecorder != null) {
            glRecorder.release();
        }
    }

    /**
     * A start still waiting in the 60 ms delay is cancelled, but the active recorder is still told
     * to stop. For example, a stop 20 ms after beginRecording posts stopTask to run 50 ms later,
     * while a stop with no recent start sees a large elapsed time and stops at once.
     */
    public void stopRecording() {

        if (this.isUsingCodec() && mode == RecordMode.VIDEO) this.fileSource.finish();
        this.handler.removeCallbacks(this.startTask);

        long elapsed = (System.nanoTime() - this.startTime) / 1000 / 1000;

        Analytics.log("Record time: %d", elapsed);
        final long minRecordingMs = 50;
        if (elapsed < minRecordingMs) {
            this.handler.postDelayed(this.stopTask, minRecordingMs);
        } else {
            this.active.stopRecording();
        }
    }

    public void useCodec() {
        if (this.codecRecorder == null)
            this.codecRecorder = this.createCodecRecorder(this.view);
        // The codec recorder may be a MediaRecorderImpl if the codec was unavailable.
        this.active = this.codecRecorder;
        // takes the camera's frames back from a stop-motion recorder
        this.view.attachFrameCallback();
    }

    public void useMediaRecorder() {
        if (this.recorder == null) {
            this.recorder = new MediaRecorderImpl(this.view,
                                                  this.outputPath);
        }
        this.active = this.recorder;
    }

    /**
     * Every call builds a new GlRecorder and releases the previous one.
     */
    public void useGlRecorder() {
        this.glRecorder = this.createGlRecorder(this.view);
        this.active = this.glRecorder;
    }

    /**
     * On failure useCodec has already switched active, and that recorder is returned.
     */
    private CameraRecorder createGlRecorder(CameraGLView view) {
        if (glRecorder != null && glRecorder instanceof GlRecorder) {
            glRecorder.release();
        }
        CameraRecorder recorder;
        try {
            recorder = new GlRecorder(view, outputPath,
                                                           square);
        } catch (RuntimeException e) {
            Analytics.logError(e);
            this.useCodec();
            recorder = this.active;
        }
        return recorder;
    }

    public boolean isUsingMediaRecorder() {
        return this.active instanceof MediaRecorderImpl;
    }

    /**
     * Must be called before any other method. fileSource, forwarder, view and outputPath are all
     * set only here.
     */
    public void init(CameraGLView view, String path) {
        this.view = view;
        this.outputPath = path;
        this.codecRecorder = this.createCodecRecorder(view);
        this.active = this.codecRecorder;
        this.forwarder = new ListenerForwarder();
        this.fileSource = new RecorderUtils.FileSource();
        ready = true;
    }

    /**
     * On failure useMediaRecorder sets active as a side effect, and that recorder is returned.
     */
    private CameraRecorder createCodecRecorder(CameraGLView view) {
        CameraRecorder cameraRecorder;
        try {
            cameraRecorder = new CodecRecorder(view,
                                               this.outputPath);
        } catch (RuntimeException e) {
            this.useMediaRecorder();
            cameraRecorder = this.recorder;
        }
        return cameraRecorder;
    }

    public boolean isUsingCodec() {
        return this.active instanceof CodecRecorder;
    }

    /**
     * startTime is stamped after startRecording returns, so the 50 ms stop guard counts from the
     * end of the start call.
     */
    private void beginRecording(RecordMode mode) {
        this.ready = false;
        this.applySize();
        this.active.setListener(this.forwarder);
        this.active.setOrientation(this.orientation);
        this.active.startRecording(mode);
        this.startTime = System.nanoTime();
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setSquare(boolean square) {
        this.square = square;
    }

    public void setGlListener(GlRecorder.Callback listener) {
        if (glRecorder != null && glRecorder instanceof GlRecorder) {
            ((GlRecorder) glRecorder).setCallback(listener);
        }
    }

    public void setRecordingListener(CameraRecorder.RecorderListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return this.ready;
    }

    /**
     * Only codec recordings in VIDEO mode prepare the file source and wait 60 ms. All other cases
     * start synchronously.
     */
    public void startRecording(RecordMode mode) {
        this.mode = mode;
        if (this.isUsingCodec() && mode == RecordMode.VIDEO) {
            this.fileSource.prepare();
            this.ready = false;
            this.handler.postDelayed(this.startTask, 60);
        } else {
            this.beginRecording(mode);
        }
    }

    public boolean addGlListener(GlRecorder.Callback listener) {
        if (glRecorder != null && glRecorder instanceof GlRecorder) {
            return ((GlRecorder) glRecorder).addCallback(listener);
        }
        return false;
    }

    public void deliverFrame(FrameRequest frame) {
        this.active.deliverFrame(frame);
    }

    /**
     * Restores ready before relaying onError or onStopped, so the app's listener sees isReady() as
     * true.
     */
    private class ListenerForwarder implements CameraRecorder.RecorderListener {

        @Override
        public void onStarted() {
            if (listener != null) {
                listener.onStarted();
            }
        }

        @Override
        public void onError(String msg) {
            RecordController.this.ready = true;
            if (listener != null) {
                listener.onError(msg);
            }
        }

        @Override
        public void onStopped(String path) {
            RecordController.this.ready = true;
            if (listener != null) {
                listener.onStopped(path);
            }
        }
    }
}
