/*
 * Receives a captured snapshot as a bitmap through one callback.
 */
package com.video.leep.video.enlightvideo.camera;

import android.graphics.Bitmap;

public interface SnapshotListener {
    void onSnapshot(Bitmap snapshot);
}
