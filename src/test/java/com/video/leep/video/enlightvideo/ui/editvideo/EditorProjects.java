/*
 * Builds the project the editor loads in tests and makes it the session's current project. It
 * first creates a titled project row, then adds a number of photo clips, each backed by a real PNG
 * on disk and with its frames generated. withPhotos calls photo and addClip once per clip. Tests
 * also call photo and addClip directly when they need extra media.
 */
package com.video.leep.video.enlightvideo.ui.editvideo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.video.leep.video.enlightvideo.EditorSession;
import com.video.leep.video.enlightvideo.VlogStarApp;
import com.video.leep.video.enlightvideo.db.DatabaseHelper;
import com.video.leep.video.enlightvideo.entity.VideoClip;
import com.video.leep.video.enlightvideo.entity.VideoClipManager;
import com.video.leep.video.enlightvideo.entity.VideoProject;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Makes the current project the editor opens: photo clips written as image files, saved as
 * clip rows with their frames made by VideoClipManager, as the app does.
 */
final class EditorProjects {
    private EditorProjects() {
    }

    static VideoProject withPhotos(Context context, int count) throws Exception {
        DatabaseHelper db = DatabaseHelper.getInstance(context);
        VideoProject project = new VideoProject();
        project.setTitle("Trip");
        db.videoProjectDao().dao().create(project);
        // Clips get orders 0 to count-1 and shade i, so count 2 yields photo0.png and photo1.png,
        // each with a duration of 2000.
        for (int i = 0; i < count; i++) {
            addClip(context, project, i, VideoClip.TYPE_PHOTO, photo(context, "photo" + i + ".png", i), 2000);
        }
        // Refreshed only after the clip rows are inserted, so the returned project reads back its
        // stored state before it goes into the session.
        db.videoProjectDao().dao().refresh(project);
        EditorSession.getInstance().setCurrentProject(context, project);
        return project;
    }

    static VideoClip addClip(Context context, VideoProject project, int order, int type, String file, int duration)
            throws Exception {
        VideoClip clip = new VideoClip();
        clip.setProject(project);
        clip.setOrder(order);
        clip.setType(type);
        clip.setFile(file);
        clip.setDuration(duration);
        DatabaseHelper.getInstance(context).videoClipDao().create(clip);
        // Frames are made after the clip row is created, on the clip as stored.
        VideoClipManager.generateVideoFrames(clip);
        return clip;
    }

    static String photo(Context context, String name, int shade) throws Exception {
        File dir = new File(VlogStarApp.Folders.rootFolder, "media");
        // The result is ignored; if the folder already exists the write still goes ahead, and a
        // file of the same name is overwritten.
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        // Red is (40 * shade) mod 255: shades 0, 1, 3 and 5 give 0, 40, 120 and 200, so the test
        // photos differ in colour.
        bitmap.eraseColor(Color.rgb(40 * shade % 255, 90, 160));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }
}
