/*
 * Exercises the editor's text, adjust-display and tilt-shift subscreens, plus the premium unlock
 * path. Each test launches EditVideoActivity on a stored photo project and drives its toolbar,
 * dialogs, seek bar and touch areas. Results are read from the database through db and from the
 * views and dialogs on screen. The private helpers share the work. open taps a toolbar label by
 * its text, click asserts that the view handled the click and then settles, and type fills the
 * latest single-field dialog. answerYes and awaitDialogWith inspect the latest dialog's visible
 * texts, and awaitDialogWith polls because the render finishes in the background.
 */
package com.video.leep.video.enlightvideo.ui.editvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.video.leep.video.enlightvideo.EditorSession;
import com.video.leep.video.enlightvideo.Clicks;
import com.video.leep.video.enlightvideo.R;
import com.video.leep.video.enlightvideo.Reset;
import com.video.leep.video.enlightvideo.Screens;
import com.video.leep.video.enlightvideo.VlogStarApp;
import com.video.leep.video.enlightvideo.db.DatabaseHelper;
import com.video.leep.video.enlightvideo.entity.SubtitleData;
import com.video.leep.video.enlightvideo.entity.VideoClip;
import com.video.leep.video.enlightvideo.entity.VideoProject;
import com.video.leep.video.enlightvideo.ui.choosestyle.ChooseStyleActivity;
import com.video.leep.video.enlightvideo.ui.choosestyle.StyleProjects;
import com.video.leep.video.enlightvideo.ui.tiltshift.TiltShiftFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import unnamed.PremiumChecker;
import unnamed.RadialShape;
import unnamed.TiltShiftFilter;
import unnamed.VideoFilter;

/**
 * The text, adjust-display and tilt-shift subscreens, each opened from the editor's toolbar.
 * Robolectric has no EGL, so a render ends in the transcoder's error, shown through DialogHelper.
 */
@RunWith(RobolectricTestRunner.class)
public class TextAndEffectsTest {
    /**
     * Set afresh in setUp for each test, after Reset.statics.
     */
    private Context app;
    private DatabaseHelper db;

    @Before
    public void setUp() {
        Reset.statics();
        Clicks.enable();
        app = RuntimeEnvironment.getApplication();
        db = DatabaseHelper.getInstance(app);
    }

    @Test
    public void aTextGetsItsWordsSpanAndStyleOnDoneAndCancelPutsItBack() throws Exception {
        VideoProject project = EditorProjects.withPhotos(app, 2);
        // The project's stored length, as kept after its clips change.
        project.recountVideoDurationAndFrames();
        project.update();
        EditVideoActivity editor = open(project, "Text");

        // The words come first; an empty entry is refused.
        assertTrue(type(" ").isShowing());
        assertFalse(type("Hello").isShowing());
        // A new text opens on its span, at the timeline's position for three seconds.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.add_text_duration_layout).getVisibility());
        assertEquals("0:00", text(editor, R.id.add_text_start_trim_text_view));
        assertEquals("0:03", text(editor, R.id.add_text_end_trim_text_view));
        // Dragging the end handle back by a second's width on the text's timeline shortens it.
        View trim = editor.findViewById(R.id.add_text_trim_timeline_view);
        // The timeline is treated as having time zero at the view's horizontal centre, so end is
        // the pixel of the three-second mark. Touching 2 px to its right grabs the end handle.
        float end = trim.getWidth() / 2f + editor.timeToPosition(3000);
        long t = SystemClock.uptimeMillis();
        touch(trim, t, MotionEvent.ACTION_DOWN, end + 2, 10);
        // The handle moves back by one second's width, so the end label is expected to change from
        // 0:03 to 0:02.
        touch(trim, t, MotionEvent.ACTION_MOVE, end - editor.timeToPosition(1000), 10);
        touch(trim, t, MotionEvent.ACTION_UP, end - editor.timeToPosition(1000), 10);
        assertEquals("0:02", text(editor, R.id.add_text_end_trim_text_view));
        click(editor, R.id.add_text_edit_style_button);
        click(editor, R.id.add_text_fade_button);
        click(editor, R.id.add_text_outline_button);
        // Done saves the first text and closes the subscreen.
        click(editor, R.id.add_text_done_button);
        assertNull(editor.subscreen);
        // A second text is added without style changes, so it keeps the default three-second span
        // and has no fade or outline.
        click(editor, toolbarButton(editor, "Text"));
        type("World");
        click(editor, R.id.add_text_done_button);
        List<SubtitleData> texts = db.textDao().queryForAll();
        assertEquals(2, texts.size());
        // The first stored row is expected to be the "Hello" text, with fade and outline set and
        // the 2000 ms span from the drag.
        SubtitleData saved = texts.get(0);
        assertEquals("Hello", saved.getText());
        assertTrue(saved.isFade() && saved.isOutlined());
        assertEquals(2000, saved.getDuration());
        assertEquals("World", texts.get(1).getText());
        assertFalse(texts.get(1).isFade() || texts.get(1).isOutlined());
        assertEquals(3000, texts.get(1).getDuration());

        // A text with words opens on its style; Cancel undoes the changes shown meanwhile.
        editor.presenter.setEditedItem(saved);
        click(editor, toolbarButton(editor, "Text"));
        assertEquals(View.VISIBLE, editor.findViewById(R.id.add_text_style_layout).getVisibility());
        type("Hi");
        click(editor, R.id.add_text_fade_button);
        // The edit is already written to the database before Done or Cancel is pressed.
        assertEquals("Hi", db.textDao().queryForId(saved.getId()).getText());
        click(editor, R.id.add_text_cancel_button);
        // After Cancel, the row must be back to its words, fade flag and span from before the
        // edit. The fade flag is true again even though fade was toggled.
        SubtitleData kept = db.textDao().queryForId(saved.getId());
        assertEquals("Hello", kept.getText());
        assertTrue(kept.isFade());
        assertEquals(2000, kept.getDuration());

        // A new text given up, or left without words, is not kept.
        click(editor, toolbarButton(editor, "Text"));
        type("Gone");
        click(editor, R.id.add_text_cancel_button);
        click(editor, toolbarButton(editor, "Text"));
        ShadowDialog.getLatestDialog().findViewById(R.id.single_field_dialog_cancel_button).performClick();
        click(editor, R.id.add_text_done_button);
        assertEquals(2, db.textDao().queryForAll().size());
        assertNull(editor.subscreen);
    }

    @Test
    public void aTextWithNoProjectClosesAndTiltShiftTakesATapBeforeItsPlayer() throws Exception {
        EditorProjects.withPhotos(app, 1);
        EditVideoActivity editor = Screens.launch(EditVideoActivity.class, EditVideoActivity.createIntent(app));
        TiltShiftFragment tilt = TiltShiftFragment.newInstance(0);
        // commitNow attaches the fragment synchronously, so its view exists for the click on the
        // next line.
        editor.getSupportFragmentManager().beginTransaction().replace(R.id.edit_subscreen_container, tilt).commitNow();
        // performClick returns true only when a click listener handled the tap.
        assertTrue(tilt.getView().findViewById(R.id.tilt_shift_radial_button).performClick());

        // With no current project and no active project id, opening the Text tool must leave no
        // subscreen open.
        EditorSession.getInstance().clearCurrentProject();
        VlogStarApp.fromContext(app).getPrefs().setActiveProjectId(-1);
        click(editor, toolbarButton(editor, "Text"));
        assertNull(editor.subscreen);
    }

    @Test
    public void adjustDisplayKeepsEachValueAndRendersAfterTheLowSpaceQuestion() throws Exception {
        VideoProject project = EditorProjects.withPhotos(app, 1);
        String file = project.getClipList().get(0).getFile();
        EditVideoActivity editor = open(project, "Adjust");
        View done = editor.findViewById(R.id.edit_subscreen_done_button);
        SeekBar bar = editor.findViewById(R.id.sbAdjustDisplayVolume);
        assertFalse(done.isEnabled());

        // Saturation and brightness both start at 50 on the shared seek bar. After saturation is
        // dragged to 10, brightness still shows 50 and saturation shows 10 again. This shows that
        // each setting keeps its own value.
        click(editor, R.id.llAdjustDisplaySaturation);
        assertEquals(50, bar.getProgress());
        drag(bar, 10);
        assertTrue(done.isEnabled());
        click(editor, R.id.llAdjustDisplayBrightness);
        assertEquals(50, bar.getProgress());
        click(editor, R.id.llAdjustDisplaySaturation);
        assertEquals(10, bar.getProgress());

        // The device reports no free space: asked first, then the render fails on the shadows.
        click(editor, done);
        answerYes("There is little free space on this device. Go on anyway?");
        assertTrue(awaitDialogWith(app.getString(R.string.technical_error), app.getString(R.string.io_error)));
        assertEquals(file, db.videoClipDao().queryForAll().get(0).getFile());
        assertNotNull(editor.subscreen);
    }

    @Test
    public void tiltShiftFollowsTheFingersAndStaysLockedWithoutPremium() throws Exception {
        VideoProject project = EditorProjects.withPhotos(app, 1);
        EditVideoActivity editor = open(project, "Tilt-shift");
        View done = editor.findViewById(R.id.edit_subscreen_done_button);
        assertFalse(done.isEnabled());
        click(editor, R.id.tilt_shift_radial_button);
        assertTrue(done.isEnabled());
        // The radial button installs a TiltShiftFilter with a RadialShape as the preview's
        // background filter.
        TiltShiftFilter filter = (TiltShiftFilter) editor.previewPlayer.getBackgroundFilter();
        assertTrue(filter.getShape() instanceof RadialShape);

        // A finger dragging a quarter of the preview's width to the right moves the circle.
        View preview = editor.findViewById(R.id.edit_preview_touch_area);
        float w = preview.getWidth();
        float h = preview.getHeight();
        assertTrue(w > 0 && h > 0);
        long t = SystemClock.uptimeMillis();
        // The gesture ends at three quarters of the width and half the height. The circle's centre
        // is therefore expected at (0.75, 0.5) as fractions of the preview.
        touch(preview, t, MotionEvent.ACTION_DOWN, w / 2, h / 2);
        touch(preview, t, MotionEvent.ACTION_MOVE, w / 2 + 20, h / 2);
        touch(preview, t, MotionEvent.ACTION_MOVE, w * 3 / 4, h / 2);
        touch(preview, t, MotionEvent.ACTION_UP, w * 3 / 4, h / 2);
        assertEquals(0.75f, filter.getShape().getCenter()[0], 0.01f);
        assertEquals(0.5f, filter.getShape().getCenter()[1], 0.01f);

        // Not premium: Done asks to unlock, and with no ad to watch nothing is applied.
        click(editor, done);
        Dialog unlock = ShadowDialog.getLatestDialog();
        assertTrue(texts(unlock).contains(app.getString(R.string.edit_adunlock_dialog_title)));
        ((AlertDialog) unlock).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
        assertEquals(app.getString(R.string.premium_no_video), ShadowToast.getTextOfLatestToast());
        assertNotNull(editor.subscreen);

        // Premium: Done goes on to the render (after the low-space question), with no unlock.
        VlogStarApp.getInstance().getPrefs().setFlag(PremiumChecker.PREF_KEY_PREMIUM_FLAG, true);
        click(editor, done);
        answerYes("There is little free space on this device. Go on anyway?");
        assertTrue(awaitDialogWith(app.getString(R.string.technical_error), app.getString(R.string.io_error)));
        // The failed render leaves the project with its single clip.
        assertEquals(1, db.videoClipDao().queryForAll().size());
        assertNotNull(editor.subscreen);
    }

    @Test
    public void aPaidSubscriptionUnlocksTiltShiftPremiumFiltersAndTheWatermark() throws Exception {
        EditVideoActivity editor = open(EditorProjects.withPhotos(app, 1), "Tilt-shift");
        click(editor, R.id.tilt_shift_radial_button);
        click(editor, R.id.edit_subscreen_done_button);
        // The unlock dialog's Subscribe opens the subscription screen, where the store answers paid.
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.settle();
        // The billing stub is set to paid before the subscription screen is driven, so buying the
        // yearly plan succeeds and that screen finishes.
        Reset.billingPaid(true);
        Activity promo = Screens.follow(editor);
        promo.findViewById(R.id.promo_year_button).performClick();
        Screens.settle();
        assertTrue(promo.isFinishing());

        // Done now goes on to the render, with no unlock.
        click(editor, R.id.edit_subscreen_done_button);
        answerYes("There is little free space on this device. Go on anyway?");
        assertTrue(awaitDialogWith(app.getString(R.string.technical_error), app.getString(R.string.io_error)));

        // Vintage applies and goes to the export, which offers no watermark removal: there is none.
        ChooseStyleActivity style = StyleProjects.openFromEditor(app);
        RecyclerView filters = style.findViewById(R.id.choose_style_filters_recycler_view);
        // The Vintage item is scrolled into view first, because findViewHolderForAdapterPosition
        // finds only bound items.
        filters.scrollToPosition(VideoFilter.VINTAGE.ordinal());
        Screens.settle();
        filters.findViewHolderForAdapterPosition(VideoFilter.VINTAGE.ordinal()).itemView.performClick();
        Screens.settle();
        style.findViewById(R.id.choose_style_share_button).performClick();
        Intent export = shadowOf(style).peekNextStartedActivity();
        // The export intent carries the chosen filter under the "video_filter_key" extra. The
        // export screen hides its watermark view.
        assertEquals(VideoFilter.VINTAGE, export.getSerializableExtra("video_filter_key"));
        assertEquals(View.GONE, Screens.follow(style).findViewById(R.id.savevideo_watermark).getVisibility());
    }

    /**
     * Launches the editor with its default intent and opens the tool whose toolbar label matches
     * tool.
     */
    private EditVideoActivity open(VideoProject project, String tool) {
        EditVideoActivity editor = Screens.launch(EditVideoActivity.class, EditVideoActivity.createIntent(app));
        click(editor, toolbarButton(editor, tool));
        return editor;
    }

    /**
     * Compares tool with each toolbar child's text. Every child is cast to TextView, and the test
     * fails with an AssertionError when no label matches.
     */
    private static View toolbarButton(EditVideoActivity editor, String label) {
        for (int i = 0; i < editor.toolbarLayout.getChildCount(); i++) {
            View child = editor.toolbarLayout.getChildAt(i);
            if (label.contentEquals(((TextView) child).getText())) {
                return child;
            }
        }
        throw new AssertionError("no toolbar item " + label);
    }

    private static void click(EditVideoActivity editor, int id) {
        click(editor, editor.findViewById(id));
    }

    /**
     * Fails the test if no listener handled the click, then settles so that dialogs and fragments
     * have appeared before the next step.
     */
    private static void click(EditVideoActivity editor, View view) {
        assertTrue(view.performClick());
        Screens.settle();
    }

    /** Types words in the open single-field dialog and presses its Done. */
    private static Dialog type(String words) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.single_field_dialog_edit_text)).setText(words);
        dialog.findViewById(R.id.single_field_dialog_done_button).performClick();
        Screens.settle();
        return dialog;
    }

    private static String text(EditVideoActivity editor, int id) {
        return ((TextView) editor.findViewById(id)).getText().toString();
    }

    /** Moves the seek bar as a finger does (the change comes from the user). */
    private static void drag(SeekBar bar, int progress) {
        bar.setProgress(progress);
        // The listener is also called directly with fromUser true, which a plain setProgress call
        // does not pass, so the change looks like it came from the user.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, progress, true);
    }

    private static void touch(View view, long downTime, int action, float x, float y) {
        // All events of one gesture share the same downTime. Each event is stamped 10 ms after it.
        MotionEvent event = MotionEvent.obtain(downTime, downTime + 10, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static List<String> texts(Dialog dialog) {
        return Screens.visibleTexts(dialog.getWindow().getDecorView());
    }

    /**
     * Fails unless the latest dialog shows the message, then presses its positive button.
     */
    private static void answerYes(String message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog).contains(message));
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
    }

    /** Waits for the background render to end in a dialog showing one of the messages. */
    private static boolean awaitDialogWith(String... messages) {
        // Up to 50 settle passes are made. On each pass, the latest dialog is checked only while
        // it is showing, and any one of the messages is enough. false means no such dialog
        // appeared in time.
        for (int i = 0; i < 50; i++) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                for (String message : messages) {
                    if (texts(dialog).contains(message)) {
                        return true;
                    }
                }
            }
            Screens.settle();
        }
        return false;
    }
}
