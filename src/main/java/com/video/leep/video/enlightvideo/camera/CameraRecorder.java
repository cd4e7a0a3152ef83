/*
 * Abstract base for recorders that capture from a CameraGLView into files under outputDir. Callers
 * set the listener, orientation and size before startRecording, and subclasses read these
 * protected fields, set recording themselves and report through RecorderListener. deliverFrame
 * hands a frame request straight to the view, and pause does nothing unless a subclass overrides
 * it.
 */
package com.video.leep.video.enlightvideo.camera;

import com.video.leep.video.enlightvideo.entity.RecordMode;

public abstract class CameraRecorder {

    protected final String outputDir;
    protected final CameraGLView view;
    protected RecorderListener listener;
    protected int width;
    protected int height;
    protected boolean recording;
    protected int orientation;

    public CameraRecorder(CameraGLView view, String outputDir) {
        this.view = view;
        this.outputDir = outputDir;
    }

    public void setListener(RecorderListener listener) {
        this.listener = listener;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public boolean isRecording() {
        return recording;
    }

    public void deliverFrame(FrameRequest frame) {
        this.view.deliverFrame(frame);
    }

    abstract void startRecording(RecordMode mode);

    public void pause() {

    }

    abstract void release();

    abstract void stopRecording();

    /**
     * Subclass callbacks. Implementations can pass null: CodecRecorder reports onStopped(null)
     * when it has no muxer and onError(null) when the muxer finishes without a path.
     */
    public interface RecorderListener {

        void onStarted();

        void onStopped(String path);

        void onError(String msg);
    }
}
