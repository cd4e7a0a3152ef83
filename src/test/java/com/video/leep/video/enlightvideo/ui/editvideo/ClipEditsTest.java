/*
 * Every test here starts from a stored project of three video clips, 5000 ms each. Their files
 * hold 1024 zero bytes and are registered with ShadowMediaPlayer as 5000 ms long. setUp opens the
 * editor on that project, and each test opens a subscreen fragment by clicking the toolbar button
 * with the given label. Results are checked by reloading the project from the database through
 * savedClips, including the project info's log and error data.
 */
package com.video.leep.video.enlightvideo.ui.editvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.video.leep.video.enlightvideo.EditorSession;
import com.video.leep.video.enlightvideo.Clicks;
import com.video.leep.video.enlightvideo.R;
import com.video.leep.video.enlightvideo.Reset;
import com.video.leep.video.enlightvideo.Screens;
import com.video.leep.video.enlightvideo.VlogStarApp;
import com.video.leep.video.enlightvideo.db.DatabaseHelper;
import com.video.leep.video.enlightvideo.entity.VideoClip;
import com.video.leep.video.enlightvideo.entity.VideoProject;
import com.video.leep.video.enlightvideo.ui.common.widget.trimtimeline.TrimVideoTimelineView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** Trim, speed and delete clips, each opened from the editor's toolbar on the selected clip. */
@RunWith(RobolectricTestRunner.class)
public class ClipEditsTest {

    /**
     * All three fields are rebuilt in setUp, so no test sees another's project or editor.
     */
    private Context app;
    private VideoProject project;
    private EditVideoActivity editor;

    @Before
    public void setUp() throws Exception {
        Reset.statics();
        Clicks.enable();
        app = RuntimeEnvironment.getApplication();
        DatabaseHelper db = DatabaseHelper.getInstance(app);
        project = new VideoProject();
        project.setTitle("Clips");
        db.videoProjectDao().dao().create(project);
        // Clips are stored in order 0, 1, 2; the first is the one the editor selects, as the
        // delete test relies on.
        for (int i = 0; i < 3; i++) {
            File dir = new File(VlogStarApp.Folders.rootFolder, "media");
            dir.mkdirs();
            File file = new File(dir, "clip" + i + ".mp4");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[1024]);
            }
            // MediaInfo(5000, 0) gives the file a 5000 ms duration and no preparation delay in the
            // shadow player.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()),
                    new ShadowMediaPlayer.MediaInfo(5000, 0));
            EditorProjects.addClip(app, project, i, VideoClip.TYPE_VIDEO, file.getAbsolutePath(), 5000);
        }
        // The project is refreshed before it becomes the session's current project, and the editor
        // is launched only after that.
        db.videoProjectDao().dao().refresh(project);
        EditorSession.getInstance().setCurrentProject(app, project);
        editor = Screens.launch(EditVideoActivity.class, EditVideoActivity.createIntent(app));
    }

    /**
     * Clicks every toolbar Button whose text equals the label, not just the first, then settles
     * and returns whatever fragment sits in the subscreen container, or null when none is open.
     */
    private Fragment openFromToolbar(String label) {
        ViewGroup toolbar = editor.findViewById(R.id.edit_toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View item = toolbar.getChildAt(i);
            if (item instanceof Button && label.contentEquals(((Button) item).getText())) {
                item.performClick();
            }
        }
        Screens.settle();
        return editor.getSupportFragmentManager().findFragmentById(R.id.edit_subscreen_container);
    }

    /**
     * Down, a midpoint move, the end move and up, all at half the view's height and 50 ms apart,
     * so the view sees a continuous horizontal drag.
     */
    private static void drag(View view, float fromX, float toX) {
        long now = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, toX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, toX, y, 0));
    }

    /**
     * Reloads the project by id, so the clips reflect what was written to the database rather than
     * objects the editor holds.
     */
    private List<VideoClip> savedClips() throws Exception {
        return DatabaseHelper.getInstance(app).videoProjectDao().findById(project.getId()).getClipList();
    }

    /**
     * Settles up to 100 times until the editor drops its subscreen; it does not fail by itself, so
     * the caller asserts afterwards.
     */
    private void waitForSubscreenToClose() {
        for (int i = 0; i < 100 && editor.subscreen != null; i++) {
            Screens.settle();
        }
    }

    @Test
    public void trimTooShortShowsItsErrorAndCancelLeavesTheClip() throws Exception {
        Fragment trim = openFromToolbar("Trim");
        TrimVideoTimelineView timeline = trim.getView().findViewById(R.id.trim_timeline_view);
        // A laid-out width is needed, because the drag coordinates below are computed from it.
        assertTrue(timeline.getWidth() > 0);
        assertEquals(5000, timeline.getEndTrim());

        // The end handle dragged next to the start keeps less than a second.
        drag(timeline, timeline.getWidth() - 20, 30);
        assertTrue(timeline.getEndTrim() < 1000);
        trim.getView().findViewById(R.id.edit_subscreen_done_button).performClick();
        Screens.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(Screens.visibleTexts(dialog.getWindow().getDecorView()).contains("Too short"));
        dialog.dismiss();

        // After the error dialog, Cancel closes the subscreen; the stored clip keeps its 5000 ms
        // and all three clips remain.
        trim.getView().findViewById(R.id.edit_subscreen_cancel_button).performClick();
        Screens.settle();
        assertNull(editor.subscreen);
        assertEquals(5000, savedClips().get(0).getDuration());
        assertEquals(3, savedClips().size());
    }

    @Test
    public void speedShowsTheChosenSpeedAndAFailedRetimeKeepsTheClip() throws Exception {
        // Shadow file-system stats for the root folder are registered before Done runs: 100000
        // blocks in total, with 50000 free and 50000 available.
        ShadowStatFs.registerStats(VlogStarApp.Folders.rootFolder, 100000, 50000, 50000);
        Fragment speed = openFromToolbar("Speed");
        SeekBar bar = speed.getView().findViewById(R.id.sbAdjustSpeed);
        // Progress 75 is expected to show the label 2.0x.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 75, true);
        assertEquals("2.0x", ((TextView) speed.getView().findViewById(R.id.tvSpeedValue)).getText().toString());

        // Done re-times the clip through the transcoder; the clip's file is no video it can read
        // here, so the task reports the error, logs it to the project and keeps the clip.
        speed.getView().findViewById(R.id.edit_subscreen_done_button).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        // Settles until a new dialog replaces the progress dialog, at most 100 times; the
        // assertion below fails if none ever appears.
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == progress; i++) {
            Screens.settle();
        }
        assertTrue(ShadowDialog.getLatestDialog() != progress);
        VideoClip clip = savedClips().get(0);
        assertEquals(5000, clip.getDuration());
        assertTrue(clip.getFile().endsWith("clip0.mp4"));
        // The failure is also written to the project's info row as non-empty error data.
        assertTrue(DatabaseHelper.getInstance(app).projectInfoDao().getInfo(project).getErrorData().length() > 0);
    }

    @Test
    public void withNoProjectSpeedClosesAndDeleteStays() {
        // The session's project is cleared and the active project id set to -1, so no project can
        // be found.
        EditorSession.getInstance().clearCurrentProject();
        VlogStarApp.fromContext(app).getPrefs().setActiveProjectId(-1);
        openFromToolbar("Speed");
        // With no project, Speed is expected to close itself, leaving no subscreen.
        assertNull(editor.subscreen);
        Fragment delete = openFromToolbar("Delete");
        delete.getView().findViewById(R.id.edit_subscreen_done_button).performClick();
        Screens.settle();
        // Delete's Done does nothing in this state, so the same fragment is still the editor's
        // subscreen.
        assertTrue(delete == editor.subscreen);
    }

    @Test
    public void deleteRemovesTheSelectedClipsAndTheEditorReloads() throws Exception {
        List<VideoClip> before = savedClips();
        Fragment delete = openFromToolbar("Delete");
        RecyclerView list = delete.getView().findViewById(R.id.delete_clips_recycler_view);
        Screens.settle();
        // The selected (first) clip is preselected; the user adds the third.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.delete_clip_item_image_view).performClick();
        delete.getView().findViewById(R.id.edit_subscreen_done_button).performClick();
        // The delete finishes after several settles, so the test waits for the subscreen to close
        // before reading the database.
        waitForSubscreenToClose();

        assertNull(editor.subscreen);
        List<VideoClip> after = savedClips();
        assertEquals(1, after.size());
        // Only the middle clip remains, and its order is renumbered from 1 to 0.
        assertEquals(before.get(1).getId(), after.get(0).getId());
        assertEquals(0, after.get(0).getOrder());
        assertEquals(1, editor.presenter.clips.size());
        // The log entry starts with a space, then DELETE[, each removed id followed by a bar, then
        // ]; for ids 1 and 3 it reads " DELETE[1|3|]".
        assertEquals(" DELETE[" + before.get(0).getId() + "|" + before.get(2).getId() + "|]",
                DatabaseHelper.getInstance(app).projectInfoDao().getInfo(project).getLogData());
    }
}
