/*
 * Callable that CameraMuxer.runStopTasks runs on the shared executor to release the muxer's audio
 * encoder, if one is still set, and return true.
 */
package com.video.leep.video.enlightvideo.camera;

import java.util.concurrent.Callable;

class AudioReleaseTask implements Callable<Boolean> {
    final CameraMuxer muxer;

    AudioReleaseTask(CameraMuxer muxer) {
        this.muxer = muxer;
    }

    @Override
    public Boolean call() throws Exception {
        if (this.muxer.audioEncoder != null) {
            this.muxer.audioEncoder.release();
        }
        return true;
    }
}
