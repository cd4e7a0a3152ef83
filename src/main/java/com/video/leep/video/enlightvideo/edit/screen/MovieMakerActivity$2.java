package com.video.leep.video.enlightvideo.edit.screen;

import android.content.DialogInterface;
import android.media.MediaScannerConnection;

import java.io.File;

/**
 * Yes of the delete question: deletes the video, has the media scanner drop it from the gallery,
 * and lists the videos again.
 */
class MovieMakerActivity$2 implements DialogInterface.OnClickListener {
    final MovieMakerActivity activity;
    final String pathFile;

    MovieMakerActivity$2(MovieMakerActivity activity, String pathFile) {
        this.activity = activity;
        this.pathFile = pathFile;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new File(pathFile).delete();
        MediaScannerConnection.scanFile(activity, new String[]{pathFile}, null, new MovieMakerActivity$2$1(this));
        activity.showVideos();
    }
}
