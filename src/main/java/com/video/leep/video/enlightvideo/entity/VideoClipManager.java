package com.video.leep.video.enlightvideo.entity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;

import com.video.leep.video.enlightvideo.VlogStarApp;
import com.video.leep.video.enlightvideo.db.DatabaseHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Makes a clip's frames: one small picture for every second of the clip (a video's frame at that
 * time, read with MediaMetadataRetriever; a photo's picture for each second it shows), saved as
 * JPEG files in the project's folder and as VideoFrame rows. A flipped clip's frames are flipped.
 */
public final class VideoClipManager {
    /** The time between two frames of a clip. */
    public static final int FRAME_INTERVAL_MS = 1000;
    private static final int FRAME_SIZE = 160;

    private VideoClipManager() {
    }

    /** Points the clip back at an earlier file and stores it, with frames made again from it. */
    public static void restoreFile(VideoClip clip, String file) throws Exception {
        clip.setFile(file);
        clip.updateVideoSize();
        generateVideoFrames(clip);
        clip.update();
    }

    /** Replaces the clip's frames with new ones made from its file. */
    public static void generateVideoFrames(VideoClip clip) throws Exception {
        DatabaseHelper database = DatabaseHelper.getInstance();
        List<VideoFrame> old = clip.getFrameList();
        if (!old.isEmpty()) {
            database.videoFrameDao().delete(old);
        }
        File dir = new File(VlogStarApp.Folders.projectFolder + "/"
                + (clip.getProject() != null ? clip.getProject().getId() : 0) + "/frames");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        int count = Math.max(1, (clip.getDuration() + FRAME_INTERVAL_MS - 1) / FRAME_INTERVAL_MS);
        String stamp = clip.getId() + "_" + System.currentTimeMillis();
        if (clip.isPhoto()) {
            Bitmap bitmap = BitmapFactory.decodeFile(clip.getFile());
            if (bitmap == null) {
                throw new IOException("cannot read " + clip.getFile());
            }
            String file = save(scaled(bitmap, clip.isFlipped()), new File(dir, stamp + ".jpg"));
            for (int i = 0; i < count; i++) {
                database.videoFrameDao().create(new VideoFrame(clip, i * FRAME_INTERVAL_MS, file));
            }
        } else {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(clip.getFile());
                for (int i = 0; i < count; i++) {
                    int time = i * FRAME_INTERVAL_MS;
                    Bitmap bitmap = retriever.getFrameAtTime(time * 1000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    if (bitmap == null) {
                        continue;
                    }
                    String file = save(scaled(bitmap, clip.isFlipped()), new File(dir, stamp + "_" + i + ".jpg"));
                    database.videoFrameDao().create(new VideoFrame(clip, time, file));
                }
            } finally {
                retriever.release();
            }
        }
    }

    private static Bitmap scaled(Bitmap bitmap, boolean flipped) {
        float scale = Math.min(1f, FRAME_SIZE / (float) Math.max(bitmap.getWidth(), bitmap.getHeight()));
        Matrix matrix = new Matrix();
        matrix.postScale(flipped ? -scale : scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private static String save(Bitmap bitmap, File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        return file.getAbsolutePath();
    }
}
