package com.video.leep.video.enlightvideo.camera;

import android.hardware.Camera;

import unnamed.Analytics;

/**
 * Forwards preview frames to a {@link FrameListener} as a {@link PreviewFrame} via onFrame
 */
public class PreviewForwarder implements Camera.PreviewCallback {

    private FrameListener sink;
    private PreviewSize size;
    private Camera.CameraInfo cameraInfo;
    private int orientation;

    public void setSize(PreviewSize size) {
        this.size = size;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Analytics.log("onPreviewFrame");

        // Fields are read into locals once, so the null check and the use below see the same
        // references.
        final PreviewSize localSize = size;
        final FrameListener sinkPtr = sink;

        if ((localSize == null) || (sinkPtr == null)) {
            Analytics.log(
                    "Got preview callback, but no handler or resolution available");
            return;
        }

        // The format is read from the camera's current parameters on every frame.
        int format = camera.getParameters().getPreviewFormat();

        // cameraInfo is not null-checked here, so configure must run before the first frame
        // arrives.
        PreviewFrame frame = new PreviewFrame(data, localSize.width, localSize.height, format,
                                                orientation,
                                                cameraInfo.facing);
        sinkPtr.onFrame(frame);
    }

    /**
     * Sets the sink, camera info and orientation for this {@link android
     * .hardware.Camera.PreviewCallback}
     *
     * @param sink        Sink implementation
     * @param cameraInfo  camera info, not null
     * @param orientation orientation
     */
    public void configure(FrameListener sink, Camera.CameraInfo cameraInfo, int orientation) {
        this.sink = sink;
        this.cameraInfo = cameraInfo;
        this.orientation = orientation;
    }
}
