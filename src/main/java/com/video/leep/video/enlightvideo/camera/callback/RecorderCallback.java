package com.video.leep.video.enlightvideo.camera.callback;

import com.video.leep.video.enlightvideo.camera.GlRecorder;

/**
 * What the camera screen hears from the stop-motion recorder: onReset when its time limit is
 * reached, onCleanup when it has let go of its file.
 */
public interface RecorderCallback extends GlRecorder.Callback {
}
