/*
 * Camera preview callback for GlRecorder. It works out a microsecond presentation time for each
 * buffer from state shared on the recorder. When recording is active and the encoder is ready, it
 * updates the elapsed-time limit checks and queues the frame for encoding. It then returns the
 * shared callback buffer to the camera.
 */
package com.video.leep.video.enlightvideo.camera;

import android.hardware.Camera;

import unnamed.EncoderFrame;

@SuppressWarnings("unused")
class GlPreviewCallback implements Camera.PreviewCallback {

    final GlRecorder glRecorder;

    GlPreviewCallback(GlRecorder glRecorder) {
        this.glRecorder = glRecorder;
    }

    @Override
    public void onPreviewFrame(byte[] frame, Camera camera) {
        // Calculate presentation time upon frame.
        long presentationTime = 0;

        // No base presentation time yet: use the wall clock time since start
        if (glRecorder.basePresentationTimeUs == 0 && glRecorder.startTimeMs > 0) {

            // Milliseconds since start are converted to microseconds, e.g. 40 ms gives 40000.
            presentationTime = (System.currentTimeMillis() - glRecorder.startTimeMs) * 1000;
        } else {
            // Base presentation time unchanged: advance by one frame interval
            if (glRecorder.previousBasePresentationTimeUs == glRecorder.basePresentationTimeUs) {
                // With an unchanged base, every frame gets the same value of base plus one
                // interval.
                presentationTime = glRecorder.basePresentationTimeUs + glRecorder.frameIntervalUs;
            } else {
                // Base presentation time changed: offset it by the nano time elapsed since the reference
                presentationTime = (System.nanoTime() - glRecorder.baseNanoTime) / 1000
                        + glRecorder.basePresentationTimeUs;
                // Remembering the base makes the next frame take the branch above unless the base
                // changes again.
                glRecorder.previousBasePresentationTimeUs = glRecorder.basePresentationTimeUs;
            }
        }

        // No frame is queued until a previous buffer has been seen (lastFrame non-null), so the
        // first callback only primes lastFrame.
        if (glRecorder.recordingActive && glRecorder.encoderReady) {
            if (glRecorder.lastFrame != null) {
                long nowMs = System.currentTimeMillis();
                // One frame period is taken off. At 30 fps that is 33 ms, so 10033 ms of unpaused
                // wall time counts as 10000.
                glRecorder.elapsedMs = ((nowMs - glRecorder.startTimeMs) - glRecorder.pausedDurationMs) -
                        (long) (1000.0 / glRecorder.frameRate);
                if (!glRecorder.warmedUp && glRecorder.elapsedMs >= 500L) {
                    glRecorder.warmedUp = true;
                }
                // Once warmed up, each frame past 10 s posts another MSG_LIMIT until recording
                // stops.
                if (glRecorder.warmedUp && glRecorder.elapsedMs >= 10000L) {
                    glRecorder.handler.sendEmptyMessage(GlRecorder.MSG_LIMIT);
                }
                // The accumulated time never falls behind the previous frame's presentation time.
                glRecorder.accumulatedTimeUs += glRecorder.frameIntervalUs;
                if (glRecorder.lastPresentationTimeUs > glRecorder.accumulatedTimeUs)
                    glRecorder.accumulatedTimeUs = glRecorder.lastPresentationTimeUs;

                glRecorder.frameQueue.enqueue(new EncoderFrame(frame, presentationTime,
                                                             glRecorder.frameOrientation));
                glRecorder.lastSentFrame = frame;
            }
        }

        glRecorder.lastFrame = frame;
        glRecorder.lastPresentationTimeUs = presentationTime;


        // Returning the buffer keeps buffered preview callbacks coming. The camera must be
        // non-null here.
        Camera cam = glRecorder.view.getCamera();
        cam.addCallbackBuffer(glRecorder.callbackBuffer);
    }
}
