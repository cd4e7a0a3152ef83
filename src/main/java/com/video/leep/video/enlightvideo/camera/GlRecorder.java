package com.video.leep.video.enlightvideo.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

import com.video.leep.video.enlightvideo.R;
import com.video.leep.video.enlightvideo.entity.RecordMode;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.Analytics;
import unnamed.CodecUtils;
import unnamed.EncoderFrame;
import unnamed.RecorderUtils;

/**
 * The stop-motion recorder. One file takes the frames of every hold of the record button; a stop
 * only pauses it. The camera's preview frames come through {@link GlPreviewCallback} and are
 * encoded on the recorder's own looper thread. Ten seconds of recorded time are the limit: then
 * the callback hears onReset. The file is finished when a callback is added (the screen is done)
 * or the recorder is released; then every added callback hears onCleanup.
 */
public class GlRecorder extends CameraRecorder {
    static final int MSG_FRAME = 1;
    static final int MSG_LIMIT = 5;

    final Object threadLock = new Object();
    RecorderHandler handler;
    long basePresentationTimeUs;
    long previousBasePresentationTimeUs;
    long startTimeMs;
    long frameIntervalUs;
    long baseNanoTime;
    long elapsedMs;
    long pausedDurationMs;
    long accumulatedTimeUs;
    long lastPresentationTimeUs;
    int frameRate = 30;
    volatile boolean recordingActive;
    volatile boolean encoderReady;
    boolean warmedUp;
    byte[] lastFrame;
    byte[] lastSentFrame;
    byte[] callbackBuffer;
    int frameOrientation;
    final FrameQueue frameQueue = new FrameQueue();
    ReleaseListener releaseListener;

    private final boolean square;
    private final List<Callback> callbacks = new ArrayList<>();
    private Callback callback;
    private CameraMuxer muxer;
    private VideoEncoder encoder;
    private String outputPath;
    private int previewWidth;
    private int previewHeight;
    private long pauseStartMs;
    private boolean limitNotified;

    private final MediaEncoder.Listener encoderListener = new MediaEncoder.Listener() {
        @Override
        public void onEncoderStopped(MediaEncoder encoder) {
        }

        @Override
        public void onEncoderPrepared(MediaEncoder encoder) {
        }
    };

    public GlRecorder(CameraGLView view, String outputPath, boolean square) {
        super(view, outputPath);
        this.square = square;
        if (CodecUtils.selectCodec("video/avc") == null) {
            throw new RuntimeException("Unable to find an appropriate codec for video/avc");
        }
        frameIntervalUs = 1000000L / frameRate;
        callbacks.add(new GlRecorderCleanup(this));
        new Thread(new RecorderThread(this), "GlRecorder").start();
        synchronized (threadLock) {
            while (handler == null) {
                try {
                    threadLock.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Finishes the open file and calls the callback's onCleanup when it is written. False when
     * there is no open file, so nothing is pending.
     */
    public boolean addCallback(Callback callback) {
        if (muxer == null) return false;
        callbacks.add(callback);
        finishFile();
        return true;
    }

    @Override
    void startRecording(RecordMode mode) {
        Camera camera = view.getCamera();
        try {
            if (camera == null) throw new IOException("no camera");
            if (muxer == null) {
                openFile(camera);
            } else {
                pausedDurationMs += System.currentTimeMillis() - pauseStartMs;
                // past the limit, the next frame stops it again
                limitNotified = false;
            }
        } catch (Exception e) {
            Analytics.logError(e);
            if (listener != null) listener.onError(view.getResources().getString(R.string.camera_error_recorder_start));
            return;
        }
        recordingActive = true;
        recording = true;
        if (listener != null) listener.onStarted();
    }

    private void openFile(Camera camera) throws IOException {
        File file = RecorderUtils.createOutputFile(outputDir, false);
        if (file == null) throw new IOException("cannot create the output file");
        Camera.Size size = camera.getParameters().getPreviewSize();
        previewWidth = size.width;
        previewHeight = size.height;
        int width = square ? Math.min(previewWidth, previewHeight) : previewWidth;
        outputPath = file.toString();
        muxer = new CameraMuxer(outputPath);
        muxer.setOrientationHint(view.getOrientationHint(orientation));
        encoder = new VideoEncoder(muxer, encoderListener,
                CodecUtils.createVideoFormat(width, previewHeight, (int) (7.5f * width * previewHeight), frameRate, 1));
        muxer.prepare();
        muxer.start();
        frameOrientation = orientation;
        startTimeMs = System.currentTimeMillis();
        pausedDurationMs = 0;
        warmedUp = false;
        limitNotified = false;
        lastFrame = null;
        callbackBuffer = new byte[previewWidth * previewHeight * 3 / 2];
        encoderReady = true;
        camera.setPreviewCallbackWithBuffer(new GlPreviewCallback(this));
        camera.addCallbackBuffer(callbackBuffer);
    }

    @Override
    void stopRecording() {
        recordingActive = false;
        recording = false;
        pauseStartMs = System.currentTimeMillis();
        if (listener != null) listener.onStopped(outputPath);
    }

    private void finishFile() {
        recordingActive = false;
        encoderReady = false;
        CameraMuxer finished = muxer;
        muxer = null;
        encoder = null;
        finished.stopWithListener(new CameraMuxer.Listener() {
            @Override
            public void onFinished() {
                notifyCleanup();
            }

            @Override
            public void onFinishedWithPath(String pathname) {
                notifyCleanup();
            }
        });
    }

    private void notifyCleanup() {
        view.post(new Runnable() {
            @Override
            public void run() {
                for (Callback c : new ArrayList<>(callbacks)) c.onCleanup();
            }
        });
    }

    /** Puts the view's own frame callback back once the recorder has let go of the camera. */
    void releaseResources() {
        lastFrame = null;
        lastSentFrame = null;
        callbackBuffer = null;
        view.attachFrameCallback();
    }

    @Override
    public void release() {
        if (muxer != null) finishFile();
        else notifyCleanup();
        synchronized (threadLock) {
            if (handler != null) handler.getLooper().quitSafely();
        }
    }

    private void encode(EncoderFrame frame) {
        VideoEncoder current = encoder;
        if (current != null) current.encodeFrame(frame.data, previewWidth, previewHeight, frame.presentationTimeUs);
    }

    private void onLimitReached() {
        if (limitNotified || !recordingActive) return;
        limitNotified = true;
        view.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onReset();
            }
        });
    }

    public interface Callback {
        void onReset();

        void onCleanup();
    }

    interface ReleaseListener {
        void onReleased();
    }

    /** Hands frames to the recorder thread; each is copied, as the camera reuses its buffer. */
    class FrameQueue {
        void enqueue(EncoderFrame frame) {
            Handler h = handler;
            if (h != null) {
                h.obtainMessage(MSG_FRAME, new EncoderFrame(frame.data.clone(), frame.presentationTimeUs, frame.orientation)).sendToTarget();
            }
        }
    }

    static class RecorderHandler extends Handler {
        private final GlRecorder recorder;

        RecorderHandler(GlRecorder recorder) {
            this.recorder = recorder;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_FRAME) recorder.encode((EncoderFrame) msg.obj);
            else if (msg.what == MSG_LIMIT) recorder.onLimitReached();
        }
    }
}
