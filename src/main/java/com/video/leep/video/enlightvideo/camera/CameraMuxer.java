/*
 * Writes encoded output from at most one VideoEncoder and one AudioEncoder into a single MPEG-4
 * file through MediaMuxer. addEncoder sets how many encoders are expected. Each encoder adds its
 * track and then reports in through onEncoderStarted, and the muxer starts once all have reported.
 * Samples are written while any encoder counts as started. Each onEncoderStopped decrements the
 * count, and the last one stops and releases the muxer. notifyFinished then reports the outcome to
 * the listener. The counters and the started flag are guarded by this object's monitor.
 */
package com.video.leep.video.enlightvideo.camera;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import unnamed.Analytics;

public class CameraMuxer {
    /**
     * One cached pool is shared by every instance, and it creates threads on demand.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private final MediaMuxer muxer;
    private String outputPath;
    /**
     * 0, 1 or 2, recomputed by addEncoder from the two encoder fields.
     */
    private int expectedEncoders;
    private int startedEncoders;
    private boolean started;
    MediaEncoder videoEncoder;
    MediaEncoder audioEncoder;
    private CameraMuxer.Listener listener;

    public CameraMuxer(String outputPath) throws IOException {
        this.outputPath = outputPath;
        this.muxer = new MediaMuxer(this.outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        this.startedEncoders = 0;
        this.expectedEncoders = 0;
        this.started = false;
    }

    /**
     * With both encoders added, expected is 2. The first call raises the count to 1 and returns
     * false, and the second raises it to 2, starts the muxer and returns true.
     */
    synchronized boolean onEncoderStarted() {
        ++this.startedEncoders;
        // the muxer starts only once every added encoder has started
        if (this.expectedEncoders > 0 && this.startedEncoders == this.expectedEncoders) {
            this.muxer.start();
            this.started = true;
            // Wakes any thread waiting on this object's monitor for the muxer to start.
            this.notifyAll();
        }

        return this.started;
    }

    public void stopEncoders() {
        if (this.videoEncoder != null) {
            this.videoEncoder.stopRecording();
        }

        if (this.audioEncoder != null) {
            this.audioEncoder.stopRecording();
        }

    }

    /**
     * After release the MediaMuxer cannot be used again, so each instance records only one file.
     */
    synchronized void onEncoderStopped() {
        --this.startedEncoders;
        if (this.expectedEncoders > 0 && this.startedEncoders <= 0) {
            this.muxer.stop();
            this.muxer.release();
            this.started = false;
        }

    }

    public void setOrientationHint(int degrees) {
        this.muxer.setOrientationHint(degrees);
    }

    /**
     * Releases both encoders in parallel and blocks until both tasks end. Failures are logged, not
     * rethrown.
     */
    public void runStopTasks() throws IOException {
        Future future1 = executor.submit(new AudioReleaseTask(this));
        Future future2 = executor.submit(new VideoReleaseTask(this));

        try {
            future1.get();
            future2.get();
        } catch (Exception e) {
            Analytics.logError(e);
        }
    }

    public void stopWithListener(CameraMuxer.Listener listener) {
        // The listener is stored before finishRecording so that notifyFinished can reach it. The
        // encoder fields are nulled afterward, so release tasks that run later find nothing to
        // release.
        this.listener = listener;
        if (this.videoEncoder != null) {
            this.videoEncoder.finishRecording();
        }

        this.videoEncoder = null;
        if (this.audioEncoder != null) {
            this.audioEncoder.finishRecording();
        }

        this.audioEncoder = null;
    }

    public void prepare() throws IOException {
        if (this.videoEncoder != null) this.videoEncoder.prepare();
        if (this.audioEncoder != null) this.audioEncoder.prepare();
    }

    public void start() {
        if (this.videoEncoder != null) this.videoEncoder.startRecording();
        if (this.audioEncoder != null) this.audioEncoder.startRecording();
    }

    public synchronized boolean isStarted() {
        return this.started;
    }

    /**
     * Throws on a second encoder of the same kind or on any other type. For example, adding video
     * and then audio sets expectedEncoders to 2.
     */
    void addEncoder(MediaEncoder encoder) {
        if (encoder instanceof VideoEncoder) {
            if (this.videoEncoder != null) {
                throw new IllegalArgumentException("Video encoder already added.");
            }

            this.videoEncoder = encoder;
        } else {
            if (!(encoder instanceof AudioEncoder)) {
                throw new IllegalArgumentException("unsupported encoder");
            }

            if (this.audioEncoder != null) {
                throw new IllegalArgumentException("Audio encoder already added.");
            }

            this.audioEncoder = encoder;
        }

        this.expectedEncoders = (this.videoEncoder != null ? 1 : 0) + (this.audioEncoder == null ? 0 : 1);
    }

    synchronized void notifyFinished(boolean withError) {
        // Fires only once every started encoder has stopped. withError true calls onFinished, and
        // false passes the output path.
        if (this.expectedEncoders > 0 && this.startedEncoders <= 0 && this.listener != null) {
            if (withError) {
                this.listener.onFinished();
            } else {
                this.listener.onFinishedWithPath(this.outputPath);
            }
        }

    }

    synchronized int addTrack(MediaFormat format) {
        // Tracks must all be added before start, because the muxer accepts no new tracks once
        // started.
        if (this.started) {
            throw new IllegalStateException("muxer already started");
        } else {
            return this.muxer.addTrack(format);
        }
    }

    synchronized void writeSample(int trackIndex, ByteBuffer buffer, MediaCodec.BufferInfo bufInfo) {
        // Samples are dropped while no encoder counts as started.
        if (this.startedEncoders > 0) {
            this.muxer.writeSampleData(trackIndex, buffer, bufInfo);
        }

    }

    public interface Listener {
        void onFinished();

        void onFinishedWithPath(String pathname);
    }
}
