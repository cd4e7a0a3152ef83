/*
 * Records through a CameraMuxer fed by a video encoder and an audio encoder. setSize builds the
 * video MediaFormat and startRecording uses it, so size must be set first. startRecording creates
 * the output file, corrects the orientation hint, builds both encoders and starts the muxer.
 * stopRecording asks the muxer to stop and relays its result to the listener. The encoder listener
 * hands the prepared VideoEncoder to the view and removes it again when that encoder stops.
 */
package com.video.leep.video.enlightvideo.camera;

import android.media.MediaFormat;

import com.video.leep.video.enlightvideo.R;
import com.video.leep.video.enlightvideo.entity.RecordMode;

import java.io.File;

import unnamed.Analytics;
import unnamed.CodecUtils;
import unnamed.RecorderUtils;

public class CodecRecorder extends CameraRecorder {

    CameraMuxer muxer;
    private MediaFormat format;

    /**
     * Only VideoEncoder events reach the view; audio encoder events are just logged.
     */
    private final MediaEncoder.Listener encoderListener = new MediaEncoder.Listener() {
        @Override
        public void onEncoderStopped(MediaEncoder encoder) {
            Analytics.debug("onStopped:encoder=" + encoder);
            if (encoder instanceof VideoEncoder) {
                view.setVideoEncoder(null);
            }
        }

        @Override
        public void onEncoderPrepared(MediaEncoder encoder) {
            Analytics.debug("onPrepared:encoder=" + encoder);
            if (encoder instanceof VideoEncoder) {
                view.setVideoEncoder((VideoEncoder) encoder);
            }
        }
    };

    public CodecRecorder(CameraGLView view, String path) {
        super(view, path);

        // Throwing here lets RecordController fall back to MediaRecorderImpl when the device has
        // no AVC encoder.
        if (CodecUtils.selectCodec("video/avc") == null) {
            throw new RuntimeException("Unable to find an appropriate codec for video/avc");
        }

    }

    /**
     * The rate is 7.5 bits per pixel, and the frame rate is not part of it. For 720x720 this gives
     * 7.5 * 518400 = 3888000, logged as about 3.71 Mbps. For 720x1280 it gives 6912000.
     */
    private int calculateBitrate() {

        final float bpp = 7.5f;
        int bitrate = (int) (bpp * this.width * this.height);
        final float scale = 1024;
        Analytics.log(String.format("bitrate=%5.2f[Mbps] (%d)",
                                  bitrate / scale / scale, bitrate));

        return bitrate;
    }

    @Override
    public void release() {

    }

    /**
     * recording turns false at once, before the muxer's asynchronous finish is reported. The muxer
     * field is cleared only on a result that has a path.
     */
    @Override
    public void stopRecording() {
        Analytics.debug("stopRecording: mMuxer=" + this.muxer);
        if (this.muxer != null) {
            this.muxer.stopWithListener(new CameraMuxer.Listener() {
                @Override
                public void onFinished() {
                    if (listener != null) {
                        listener.onError(null);
                    }
                }

                @Override
                public void onFinishedWithPath(String path) {
                    if (listener != null) {
                        listener.onStopped(path);
                    }
                    CodecRecorder.this.muxer = null;
                }
            });
        } else {
            if (listener != null) {
                listener.onStopped(null);
            }
        }
        this.recording = false;
    }

    @Override
    public void startRecording(RecordMode mode) {
        int hint = this.view.getOrientationHint(this.orientation);
        Analytics.debug("startRecording: mOrientationHint=%d", hint);
        try {
            File file = RecorderUtils.createOutputFile(this.outputDir, false);
            if (file == null) {
                if (this.listener != null) {
                    this.listener.onError(this.view.getResources().getString(R.string.camera_error_recorder_init));
                }
                return;
            }
            this.muxer = new CameraMuxer(file.toString());

            // The view's hint is turned 90 degrees, counter-clockwise by default, or clockwise for
            // the front camera at 90 or 270 and for rotation-flip views. For example, a back
            // camera at 90 gives 0, a front camera at 90 gives 180, and a front camera at 0 gives
            // -90, which wraps to 270.
            int degree = -1;
            if (this.view.isFrontFacing()) {
                if (hint != 0 && hint != 180) degree = 1;
            }
            if (this.view.needsRotationFlip()) degree = 1;
            hint += degree * 90;
            hint = (hint + 360) % 360;
            this.muxer.setOrientationHint(hint);

            // The encoders are not kept here. The view gets the VideoEncoder only once
            // onEncoderPrepared fires, and format is null if setSize was never called.
            new VideoEncoder(this.muxer, this.encoderListener,
                                     this.format);
            new AudioEncoder(this.muxer, this.encoderListener);
            this.muxer.prepare();
            this.muxer.start();
            this.recording = true;
            if (this.listener != null) {
                this.listener.onStarted();
            }
        } catch (Exception e) {
            Analytics.logError(e);
            if (this.listener != null) {
                this.listener.onError(this.view.getResources().getString(R.string.camera_error_recorder_start));
            }
        }
    }

    @Override
    public void setSize(int width, int height) {
        super.setSize(width, height);
        int bitrate = this.calculateBitrate();
        int fps = 30;
        // Called by RecordController with 720x720 or 720x1280 before each start, at a fixed 30
        // fps.
        this.format = CodecUtils.createVideoFormat(width, height, bitrate, fps, 1);
    }
}
