/*
 * Body of the GlRecorder's worker thread. It prepares a Looper, creates the recorder's handler
 * under threadLock and notifies one waiter, then runs the loop. After the loop exits, it clears
 * the handler under the same lock.
 */
package com.video.leep.video.enlightvideo.camera;

import android.os.Looper;

import unnamed.Analytics;

class RecorderThread implements Runnable {

    final GlRecorder glRecorder;

    RecorderThread(GlRecorder glRecorder) {
        this.glRecorder = glRecorder;
    }

    @Override
    public void run() {
        Looper.prepare();
        synchronized (glRecorder.threadLock) {
            glRecorder.handler = new GlRecorder.RecorderHandler(glRecorder);
            glRecorder.threadLock.notify();
        }

        Looper.loop();
        Analytics.log("==== Exit from Recorder " +
                                                  "thread");
        synchronized (glRecorder.threadLock) {
            glRecorder.handler = null;
        }

    }
}
