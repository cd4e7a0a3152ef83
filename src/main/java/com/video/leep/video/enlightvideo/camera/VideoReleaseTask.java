/*
 * Callable that CameraMuxer.runStopTasks runs on the shared executor to release the muxer's video
 * encoder, if one is still set, and return true.
 */
package com.video.leep.video.enlightvideo.camera;

import java.util.concurrent.Callable;

class VideoReleaseTask implements Callable<Boolean> {
    final CameraMuxer muxer;

    VideoReleaseTask(CameraMuxer muxer) {
        this.muxer = muxer;
    }

    @Override
    public Boolean call() throws Exception {
        if (this.muxer.videoEncoder != null) {
            this.muxer.videoEncoder.release();
        }
        return true;
    }
}
