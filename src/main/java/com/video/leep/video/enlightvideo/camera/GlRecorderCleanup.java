/*
 * Cleanup callback for GlRecorder. It detaches the camera's buffered preview callback, releases
 * the recorder's resources, requests garbage collection and then tells the release listener.
 * onReset does nothing.
 */
package com.video.leep.video.enlightvideo.camera;

import unnamed.Analytics;

class GlRecorderCleanup implements GlRecorder.Callback {

    final GlRecorder glRecorder;

    GlRecorderCleanup(GlRecorder glRecorder) {
        this.glRecorder = glRecorder;
    }

    @Override
    public void onReset() {

    }

    @Override
    public void onCleanup() {
        try {
            this.glRecorder.view.getCamera().setPreviewCallbackWithBuffer(null);
            glRecorder.releaseResources();
            System.gc();
        } catch (Exception e) {
            Analytics.logError(e);
        }

        // The release listener is still notified when the steps above throw, because that
        // exception is caught and logged.
        if (this.glRecorder.releaseListener != null) {
            this.glRecorder.releaseListener.onReleased();
        }
    }
}
