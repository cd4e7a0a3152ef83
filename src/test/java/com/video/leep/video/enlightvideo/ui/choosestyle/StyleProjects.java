/*
 * Shared helpers for the style tests: they store a project of photo clips and make it the editor
 * session's current project. They also launch the editor and follow its Style item to the style
 * screen, and read the texts of the latest dialog. The editor is launched from an intent built
 * only from a context, so project must run before openFromEditor. click searches a view tree for a
 * text and is used here to find the Style item.
 */
package com.video.leep.video.enlightvideo.ui.choosestyle;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.video.leep.video.enlightvideo.EditorSession;
import com.video.leep.video.enlightvideo.R;
import com.video.leep.video.enlightvideo.Screens;
import com.video.leep.video.enlightvideo.VlogStarApp;
import com.video.leep.video.enlightvideo.db.DatabaseHelper;
import com.video.leep.video.enlightvideo.entity.VideoClip;
import com.video.leep.video.enlightvideo.entity.VideoProject;
import com.video.leep.video.enlightvideo.ui.editvideo.EditVideoActivity;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Makes the current project (photo clips, as the app saves them) and opens the style screen from
 * the editor's Style item.
 */
public final class StyleProjects {
    /**
     * Only static helpers; no instances.
     */
    private StyleProjects() {
    }

    /**
     * The duration is split evenly with integer division: 2 clips over 20000 give 10000 each, and
     * 3 clips over 1000 give 333 each, dropping the remainder. With 0 clips the loop never runs,
     * so the division is never reached.
     */
    public static VideoProject project(Context context, int clips, int duration) throws Exception {
        DatabaseHelper db = DatabaseHelper.getInstance(context);
        VideoProject project = new VideoProject();
        project.setTitle("Trip");
        project.setDuration(duration);
        // The project row is created first so that each clip can reference it.
        db.videoProjectDao().dao().create(project);
        for (int i = 0; i < clips; i++) {
            VideoClip clip = new VideoClip();
            clip.setProject(project);
            clip.setOrder(i);
            clip.setType(VideoClip.TYPE_PHOTO);
            // Each clip gets its own real PNG file named after its index, so the photo clips have
            // an image to load.
            clip.setFile(photo("style" + i + ".png"));
            clip.setDuration(duration / clips);
            db.videoClipDao().create(clip);
        }
        // The project is refreshed from the database after the clips are inserted, and only then
        // handed to the session.
        db.videoProjectDao().dao().refresh(project);
        EditorSession.getInstance().setCurrentProject(context, project);
        return project;
    }

    /**
     * Writes a solid 64×48 PNG into the media folder under the app's root folder and returns its
     * absolute path. mkdirs does nothing when the folder exists, and a repeated name overwrites
     * the earlier file.
     */
    private static String photo(String name) throws Exception {
        File dir = new File(VlogStarApp.Folders.rootFolder, "media");
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 90, 40));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** The editor, then its Style item. */
    public static ChooseStyleActivity openFromEditor(Context context) {
        EditVideoActivity editor = Screens.launch(EditVideoActivity.class, EditVideoActivity.createIntent(context));
        // The Style item is found by its visible text anywhere in the editor's window and clicked;
        // Screens.follow then returns the activity that click started.
        click(editor.getWindow().getDecorView(), context.getString(R.string.edit_toolbar_item_style));
        Activity style = Screens.follow(editor);
        assertEquals(ChooseStyleActivity.class, style.getClass());
        return (ChooseStyleActivity) style;
    }

    /** The texts of the dialog shown last, if it is still showing. */
    public static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // No dialog, or one already dismissed, yields an empty list rather than null, so callers'
        // contains checks simply fail.
        return dialog != null && dialog.isShowing()
                ? Screens.visibleTexts(dialog.getWindow().getDecorView()) : new ArrayList<>();
    }

    /** Clicks the first view whose text is the given one. */
    public static boolean click(View view, String text) {
        // Depth-first, parent before children, with an exact case-sensitive match on the text; it
        // stops at the first hit, and false means nothing in the tree matched.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            view.performClick();
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (click(group.getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
