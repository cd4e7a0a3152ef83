package com.video.leep.video.enlightvideo.edit.screen;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Scan-completion callback bound to its enclosing MovieMakerActivity$2 instance. It takes no
 * action when the scan completes.
 */
class MovieMakerActivity$2$1 implements MediaScannerConnection.OnScanCompletedListener {
    final MovieMakerActivity$2 outer;

    MovieMakerActivity$2$1(MovieMakerActivity$2 this$1) {
        this.outer = this$1;
    }

    @Override
    public void onScanCompleted(final String path,
            final Uri uri) {
    }
}
