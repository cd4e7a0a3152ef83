/*
 * Drives the projects list screen under Robolectric against the real DatabaseHelper and real files
 * under VlogStarApp.Folders.projectFolder. Each test seeds projects with projectWithContent,
 * launches ProjectsActivity and reaches rows through tapRow, row, clickSelectedRow or raw touch
 * events. It then reads back the database rows, the project folders, the started intents, the
 * dialogs and the preferences. Each UI action is followed by Screens.settle or Screens.settleUntil
 * before anything is checked. setUp calls Reset.statics, fetches the helper and grants
 * ProjectsActivity.PERMISSIONS before every test.
 */
package com.video.leep.video.enlightvideo.ui.projects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.j256.ormlite.dao.Dao;
import com.video.leep.video.enlightvideo.EditorSession;
import com.video.leep.video.enlightvideo.R;
import com.video.leep.video.enlightvideo.Reset;
import com.video.leep.video.enlightvideo.Screens;
import com.video.leep.video.enlightvideo.VlogStarApp;
import com.video.leep.video.enlightvideo.db.DatabaseHelper;
import com.video.leep.video.enlightvideo.entity.VideoClip;
import com.video.leep.video.enlightvideo.entity.VideoProject;
import com.video.leep.video.enlightvideo.models.data.db.VideoProjectInfo;
import com.video.leep.video.enlightvideo.ui.activity.GalleryPickerActivity;
import com.video.leep.video.enlightvideo.ui.editvideo.EditVideoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ProjectsActivityTest {
    /**
     * Set in setUp and used to grant or deny permissions, read string resources and inspect
     * activities started from the application context.
     */
    private Application app;
    /**
     * Obtained after Reset.statics in setUp; seeding and assertions share this helper with the
     * activity under test.
     */
    private DatabaseHelper db;

    @Before
    public void setUp() {
        // Runs first, so the helper and permissions below are taken after the reset.
        Reset.statics();
        app = RuntimeEnvironment.getApplication();
        db = DatabaseHelper.getInstance(app);
        // With the permissions granted the screen launches past its enable-permissions view; the
        // last test denies them again to reach that view.
        shadowOf(app).grantPermissions(ProjectsActivity.PERMISSIONS);
    }

    /** A project with one clip (its file in the project's folder), a frame, a subtitle, a sound and a log. */
    private VideoProject projectWithContent(String title) throws Exception {
        // The project row is created first because its generated id names the folder and keys
        // every child row below.
        VideoProject project = new VideoProject();
        project.setTitle(title);
        db.videoProjectDao().dao().create(project);
        // Each project's files live under its id, e.g. id 3 gives projectFolder + "/3".
        String dir = VlogStarApp.Folders.projectFolder + "/" + project.getId();
        VideoClip clip = new VideoClip();
        clip.setProject(project);
        // write creates a real file and returns its path, so the duplicate and delete tests have a
        // file to copy or remove.
        clip.setFile(write(dir + "/clip.mp4"));
        // Points outside the project folder; duplication is expected to keep this path unchanged.
        clip.setOriginalFile("/sdcard/DCIM/original.mp4");
        db.videoClipDao().create(clip);
        // The clip id and frame time go in as strings through raw SQL; the frame image is a real
        // file under frames/.
        db.videoFrameDao().executeRaw("INSERT INTO video_frames (clip_id, frame_time, file) VALUES (?, ?, ?)",
                "" + clip.getId(), "0", write(dir + "/frames/0.jpg"));
        db.textDao().executeRaw("INSERT INTO subtitle_data (project_id, text) VALUES (?, ?)", "" + project.getId(), "Hello");
        // Only the path is stored: no voice file is written to disk.
        db.audioDao().executeRaw("INSERT INTO audio_data (project_id, file) VALUES (?, ?)", "" + project.getId(), dir + "/voice.m4a");
        // The duplicate test expects this log to gain a DUPLICATE entry on the copy and to stay as
        // it is on the original.
        db.projectInfoDao().appendLog(project, "IMPORT[1]");
        return project;
    }

    /**
     * Creates missing parent folders, writes the four characters "data" and returns the same path,
     * so the call can sit inside a setter.
     */
    private static String write(String path) throws IOException {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileWriter out = new FileWriter(file)) {
            out.write("data");
        }
        return path;
    }

    /**
     * Counts the rows whose column equals the id; the tests use it to check for exactly one row or
     * none.
     */
    private long count(Dao<?, ?> dao, String column, int id) throws Exception {
        return dao.queryBuilder().where().eq(column, id).countOf();
    }

    private RecyclerView list(ProjectsActivity activity) {
        return activity.findViewById(R.id.lvProjectsList);
    }

    /** Taps the row showing the title (the first tap selects it, a second one opens it). */
    private void tapRow(ProjectsActivity activity, String title) {
        // Fails the test if no laid-out row shows the title before settleUntil gives up; only then
        // is the row clicked.
        assertTrue(Screens.settleUntil(() -> row(activity, title) != null));
        row(activity, title).performClick();
        Screens.settle();
    }

    /**
     * Looks only at the list's current children, so it finds a row only while it is laid out on
     * screen; it returns the first child that shows the title, or null.
     */
    private View row(ProjectsActivity activity, String title) {
        RecyclerView list = list(activity);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screens.visibleTexts(list.getChildAt(i)).contains(title)) return list.getChildAt(i);
        }
        return null;
    }

    /**
     * The action buttons are found in every row, and the first row where the given one is shown
     * counts as the selected row. If none is shown, the AssertionError at the end fails the test.
     */
    private void clickSelectedRow(ProjectsActivity activity, int id) {
        RecyclerView list = list(activity);
        for (int i = 0; i < list.getChildCount(); i++) {
            View button = list.getChildAt(i).findViewById(id);
            if (button.isShown()) {
                button.performClick();
                Screens.settle();
                return;
            }
        }
        throw new AssertionError("no selected row");
    }

    /**
     * Builds a single event at x = 10 and the given y and dispatches it to the list, then recycles
     * it. A gesture reuses one downTime, and the gap between downTime and time tells a tap from a
     * long press.
     */
    private void touch(ProjectsActivity activity, int action, long downTime, long time, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, time, action, 10, y, 0);
        list(activity).dispatchTouchEvent(event);
        event.recycle();
    }

    private void clickMenu(ProjectsActivity activity, int id) {
        // Needs the item menu dialog to be open already, through the menu button, a long press or
        // a double tap.
        activity.itemMenuDialog.getDialog().findViewById(id).performClick();
        Screens.settle();
    }

    private static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static List<String> texts(Dialog dialog) {
        return Screens.visibleTexts(dialog.getWindow().getDecorView());
    }

    /**
     * Types into the single-field dialog and presses its done button; if the text is rejected the
     * dialog stays open.
     */
    private static void enterAndDone(Dialog dialog, String text) {
        ((EditText) dialog.findViewById(R.id.single_field_dialog_edit_text)).setText(text);
        dialog.findViewById(R.id.single_field_dialog_done_button).performClick();
        Screens.settle();
    }

    private List<String> screenTexts(ProjectsActivity activity) {
        return Screens.visibleTexts(activity.getWindow().getDecorView());
    }

    @Test
    public void newProjectIsCreatedMadeCurrentAndOpensThePicker() throws Exception {
        // Launched with no extras, which gives the plain list with nothing selected.
        ProjectsActivity activity = Screens.launch(ProjectsActivity.class, null);
        activity.findViewById(R.id.ivProjectActionNew).performClick();
        Screens.settle();

        List<VideoProject> projects = db.videoProjectDao().dao().queryForAll();
        // The first project made from an empty list gets the default title "Project 1".
        assertEquals(1, projects.size());
        assertEquals("Project 1", projects.get(0).getTitle());
        assertEquals(projects.get(0).getId(), EditorSession.getInstance().getCurrentProject(activity).getId());
        // getNextStartedActivity consumes the intent, so each check reads a fresh start.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GalleryPickerActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void openingAndEditingMakeTheSelectedProjectCurrentInTheEditor() throws Exception {
        VideoProject first = projectWithContent("First");
        VideoProject second = projectWithContent("Second");
        ProjectsActivity activity = Screens.launch(ProjectsActivity.class, null);

        // A first tap only selects the row, which the null next activity confirms; the second tap
        // on the same row opens the editor.
        tapRow(activity, "First");
        assertNull(shadowOf(activity).getNextStartedActivity());
        tapRow(activity, "First");
        assertEquals(EditVideoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(first.getId(), EditorSession.getInstance().getCurrentProject(activity).getId());

        // Selecting a different row moves the shown action buttons to it, so clickSelectedRow hits
        // Second's edit button.
        tapRow(activity, "Second");
        clickSelectedRow(activity, R.id.project_action_edit);
        assertEquals(EditVideoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(second.getId(), EditorSession.getInstance().getCurrentProject(activity).getId());
        // Besides the editor session, the chosen project id is also stored in the app preferences.
        assertEquals(second.getId(), VlogStarApp.fromContext(app).getPrefs().getActiveProjectId());
    }

    @Test
    public void duplicateFromTheMenuCopiesTheRowsTheInfoAndTheFiles() throws Exception {
        VideoProject project = projectWithContent("Holiday");
        ProjectsActivity activity = Screens.launch(ProjectsActivity.class, null);
        tapRow(activity, "Holiday");
        // The selected row's menu button opens itemMenuDialog, whose duplicate item clickMenu then
        // presses.
        clickSelectedRow(activity, R.id.project_action_menu);
        clickMenu(activity, R.id.project_menu_duplicate);

        assertTrue(Screens.settleUntil(() -> list(activity).getAdapter().getItemCount() == 2));
        // With only two projects, the copy is the one whose id differs from the original's.
        VideoProject copy = db.videoProjectDao().dao().queryBuilder().where().ne("id", project.getId()).queryForFirst();
        assertEquals("Holiday", copy.getTitle());
        VideoClip clipCopy = db.videoClipDao().queryForEq("project_id", copy.getId()).get(0);
        String newDir = VlogStarApp.Folders.projectFolder + "/" + copy.getId();
        // The clip file path is moved into the copy's folder, e.g. copy id 2 gives projectFolder +
        // "/2/clip.mp4", while the original-file path is carried over as it is.
        assertEquals(newDir + "/clip.mp4", clipCopy.getFile());
        assertEquals("/sdcard/DCIM/original.mp4", clipCopy.getOriginalFile());
        assertTrue(new File(newDir + "/clip.mp4").exists());
        assertTrue(new File(newDir + "/frames/0.jpg").exists());
        assertEquals(newDir + "/frames/0.jpg", db.videoFrameDao().queryForEq("clip_id", clipCopy.getId()).get(0).getFile());
        assertEquals(1, count(db.textDao(), "project_id", copy.getId()));
        assertEquals(1, count(db.audioDao(), "project_id", copy.getId()));
        VideoProjectInfo info = db.projectInfoDao().getInfo(copy);
        // The copy's log is the original log plus " DUPLICATE[id]" for the copy, e.g. copy id 2
        // gives "IMPORT[1] DUPLICATE[2]".
        assertEquals("IMPORT[1] DUPLICATE[" + copy.getId() + "]", info.getLogData());
        // The original keeps its own rows.
        assertEquals(1, count(db.videoClipDao(), "project_id", project.getId()));
        assertEquals("IMPORT[1]", db.projectInfoDao().getInfo(project).getLogData());
    }

    @Test
    public void renameThroughALongPressOnTheSelectedRowSavesTheTrimmedTitleAndATapStillOpens() throws Exception {
        VideoProject project = projectWithContent("Holiday");
        ProjectsActivity activity = Screens.launch(ProjectsActivity.class, null);
        tapRow(activity, "Holiday");
        // Five pixels below the row's top edge, so the touches land inside the selected row.
        float y = row(activity, "Holiday").getTop() + 5;
        long down = SystemClock.uptimeMillis();
        touch(activity, MotionEvent.ACTION_DOWN, down, down, y);
        // Idling the main looper for a second with the finger down lets the long-press timeout
        // pass before the up event.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        touch(activity, MotionEvent.ACTION_UP, down, SystemClock.uptimeMillis(), y);
        Screens.settle();
        // The long press opens the item menu instead of the editor.
        assertNull(shadowOf(activity).getNextStartedActivity());
        clickMenu(activity, R.id.project_menu_edit_title);

        // Padding around the title checks that the saved value is trimmed to "Summer".
        enterAndDone(latestDialog(), "  Summer  ");

        assertTrue(Screens.settleUntil(() -> screenTexts(activity).contains("Summer")));
        db.videoProjectDao().dao().refresh(project);
        assertEquals("Summer", project.getTitle());
        down = SystemClock.uptimeMillis();
        // A 50 ms press at the same point is a plain tap on the selected row, which after the
        // rename still opens the editor.
        touch(activity, MotionEvent.ACTION_DOWN, down, down, y);
        touch(activity, MotionEvent.ACTION_UP, down, down + 50, y);
        Screens.settle();
        assertEquals(EditVideoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aBlankTitleKeepsTheRenameDialogOpenAndTheTitle() throws Exception {
        VideoProject project = projectWithContent("Holiday");
        ProjectsActivity activity = Screens.launch(ProjectsActivity.class, null);
        tapRow(activity, "Holiday");
        // Opens the rename dialog directly, without the long press used above.
        activity.editSelectedProjectTitle();
        Dialog dialog = latestDialog();

        // Whitespace only counts as blank: the dialog stays open and the stored title is not
        // changed.
        enterAndDone(dialog, "   ");

        assertTrue(dialog.isShowing());
        db.videoProjectDao().dao().refresh(project);
        assertEquals("Holiday", project.getTitle());
    }

    @Test
    public void deleteAfterConfirmRemovesTheProjectItsRowsAndFilesOnly() throws Exception {
        VideoProject project = projectWithContent("Holiday");
        VideoProject other = projectWithContent("Other");
        int clipId = db.videoClipDao().queryForEq("project_id", project.getId()).get(0).getId();
        ProjectsActivity activity = Screens.launch(ProjectsActivity.class, null);
        tapRow(activity, "Holiday");
        // The delete action first shows a confirmation; only its positive button starts the
        // deletion.
        clickSelectedRow(activity, R.id.project_action_delete);
        AlertDialog confirm = (AlertDialog) latestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Screens.settleUntil(() -> list(activity).getAdapter().getItemCount() == 1));

        // Every progress dialog shown during the run must carry the deleting text in at least one
        // case and must be closed by the end.
        boolean progressShown = false;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog) {
                progressShown |= texts(dialog).contains(app.getString(R.string.projects_deleting));
                assertFalse(dialog.isShowing());
            }
        }
        assertTrue(progressShown);
        assertFalse(screenTexts(activity).contains("Holiday"));
        // The project row, its clips, its clip's frames, subtitles, sounds, info row and folder
        // are all gone.
        assertNull(db.videoProjectDao().findById(project.getId()));
        assertEquals(0, count(db.videoClipDao(), "project_id", project.getId()));
        assertEquals(0, count(db.videoFrameDao(), "clip_id", clipId));
        assertEquals(0, count(db.textDao(), "project_id", project.getId()));
        assertEquals(0, count(db.audioDao(), "project_id", project.getId()));
        assertNull(db.projectInfoDao().getInfo(project));
        assertFalse(new File(VlogStarApp.Folders.projectFolder + "/" + project.getId()).exists());
        // The other project is untouched.
        assertEquals(1, count(db.videoClipDao(), "project_id", other.getId()));
        assertEquals(1, count(db.textDao(), "project_id", other.getId()));
        assertTrue(new File(VlogStarApp.Folders.projectFolder + "/" + other.getId() + "/clip.mp4").exists());
        // The in-progress flag is cleared once the deletion has finished.
        assertFalse(activity.deletingProject);
    }

    @Test
    public void reportAProblemThroughADoubleTapNeedsText() throws Exception {
        VideoProject project = projectWithContent("Holiday");
        ProjectsActivity activity = Screens.launch(ProjectsActivity.class, null);
        tapRow(activity, "Holiday");
        long t = SystemClock.uptimeMillis();
        // Both taps land five pixels above the list's bottom edge.
        float y = list(activity).getHeight() - 5;
        // Two 50 ms taps started 100 ms apart form a double tap, which opens the item menu.
        touch(activity, MotionEvent.ACTION_DOWN, t, t, y);
        touch(activity, MotionEvent.ACTION_UP, t, t + 50, y);
        touch(activity, MotionEvent.ACTION_DOWN, t + 100, t + 100, y);
        touch(activity, MotionEvent.ACTION_UP, t + 100, t + 150, y);
        Screens.settle();
        clickMenu(activity, R.id.project_menu_report_crash);
        Dialog reportDialog = latestDialog();

        // Blank text keeps the report dialog open and shows a further dialog with the empty-report
        // title.
        enterAndDone(reportDialog, "  ");
        assertTrue(reportDialog.isShowing());
        assertTrue(texts(latestDialog()).contains(app.getString(R.string.crash_report_dialog_empty_title)));

        // The same dialog accepts real text; the report then appears in the log with the project
        // id and the text.
        enterAndDone(reportDialog, "It froze");
        assertFalse(reportDialog.isShowing());
        boolean sent = false;
        // Scans every captured log line for the report message; one match is enough.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            sent |= item.msg.equals("problem report for project " + project.getId() + ": It froze");
        }
        assertTrue(sent);
    }

    @Test
    public void infoShowsTheAppAndItsVersion() {
        ProjectsActivity activity = Screens.launch(ProjectsActivity.class, null);
        activity.findViewById(R.id.projects_info).performClick();
        Screens.settle();

        // The about dialog must show the app name and the version line.
        List<String> texts = texts(latestDialog());
        assertTrue(texts.contains("Video Leap"));
        assertTrue(texts.contains("A video editor. Version 1.0"));
    }

    @Test
    public void backFromTheEditorAsksOnceAndYesLeadsToTheRatePromptWhoseNotGoodOpensFeedback() throws Exception {
        projectWithContent("Holiday");
        // Built through a controller instead of Screens.launch so the test can cycle the lifecycle
        // itself.
        ActivityController<ProjectsActivity> controller = Robolectric.buildActivity(ProjectsActivity.class).setup();
        Screens.settle();
        // Pause, stop, restart and resume stand in for coming back from another screen, which
        // brings up the prompt.
        controller.pause().stop().restart().resume();
        Screens.settle();

        AlertDialog prompt = (AlertDialog) latestDialog();
        assertTrue(texts(prompt).contains(app.getString(R.string.projects_prompt_title)));
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
        assertFalse(prompt.isShowing());
        // Answering is recorded in promptState; the second return at the end relies on it.
        assertTrue(controller.get().promptState.isAnswered());
        AlertDialog rate = (AlertDialog) latestDialog();
        assertTrue(texts(rate).contains(app.getString(R.string.rating_having_a_good_time)));
        // The negative button of the rating dialog turns the rate prompt off and opens the
        // feedback dialog.
        rate.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.settle();
        assertFalse(VlogStarApp.fromContext(app).getPrefs().isNeedToShowRateAppDialog());
        Dialog feedback = latestDialog();
        // With no text, send only shows the fill-in toast: nothing is started and the dialog stays
        // open.
        feedback.findViewById(R.id.btn_dialog_feedback_send).performClick();
        assertEquals(app.getString(R.string.fill_feedback), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(feedback.isShowing());
        ((EditText) feedback.findViewById(R.id.edt_dialog_rate_feedback_title)).setText("Add more fonts");
        feedback.findViewById(R.id.btn_dialog_feedback_send).performClick();
        Intent mail = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The mail body is the typed text, then the rate_content_sign string, then "1".
        assertEquals("Add more fonts" + app.getString(R.string.rate_content_sign) + "1", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(app.getString(R.string.thank_share), ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isShowing());

        // A second return shows no new dialog: the latest is still the feedback dialog, so the
        // prompt is asked only once.
        controller.pause().stop().restart().resume();
        Screens.settle();
        assertTrue(latestDialog() == feedback);
    }

    @Test
    public void theEnablePermissionsViewAsksAndHidesOnceGranted() {
        // Undoes the grant from setUp, so the screen launches with its enable-permissions view
        // showing.
        shadowOf(app).denyPermissions(ProjectsActivity.PERMISSIONS);
        ProjectsActivity activity = Screens.launch(ProjectsActivity.class, null);
        View view = activity.findViewById(R.id.vEnablePermissions);
        assertEquals(View.VISIBLE, view.getVisibility());

        view.performClick();
        // Clicking the view starts a permission request; its request code is reused for the
        // results below.
        assertNotNull(shadowOf(activity).getLastRequestedPermission());
        int requestCode = shadowOf(activity).getLastRequestedPermission().requestCode;
        // One denied result, with the rest PERMISSION_GRANTED (0), leaves the view showing.
        activity.onRequestPermissionsResult(requestCode, ProjectsActivity.PERMISSIONS,
                new int[]{PackageManager.PERMISSION_DENIED, 0, 0, 0});
        assertEquals(View.VISIBLE, view.getVisibility());

        shadowOf(app).grantPermissions(ProjectsActivity.PERMISSIONS);
        // Once the app holds the permissions and every result is 0 (granted), the view is hidden.
        activity.onRequestPermissionsResult(requestCode, ProjectsActivity.PERMISSIONS, new int[4]);
        assertEquals(View.GONE, view.getVisibility());
    }
}
