/*
 * Drives the style screen through Robolectric, opening it from the editor on a freshly stored
 * project. The tests cover its filter list, theme list, fullscreen preview and project-detail
 * dialogs. They check the activity's fields, its player view and the project read back from the
 * database. Each tap is followed by Screens.settle before any assertion, so work the tap posted
 * has run. The details test also waits on the background executor before querying, because the
 * field and date saves run there rather than on the main thread.
 */
package com.video.leep.video.enlightvideo.ui.choosestyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import com.video.leep.video.enlightvideo.Clicks;
import com.video.leep.video.enlightvideo.R;
import com.video.leep.video.enlightvideo.Reset;
import com.video.leep.video.enlightvideo.Screens;
import com.video.leep.video.enlightvideo.db.DatabaseHelper;
import com.video.leep.video.enlightvideo.entity.VideoProject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import unnamed.BackgroundExecutor;
import unnamed.FilterGroup;
import unnamed.IntensityFilter;
import unnamed.VideoFilter;
import unnamed.VideoTheme;

@RunWith(RobolectricTestRunner.class)
public class ChooseStyleTest {
    /**
     * Application from RuntimeEnvironment, reassigned in setUp for every test and used both to
     * build projects and to resolve string resources for dialog checks.
     */
    private Application app;

    /**
     * Runs the same Screens.settle step the tests use after every tap, so anything posted by a
     * test's last action is drained before the next test's setUp.
     */
    @After
    public void tearDown() {
        Screens.settle();
    }

    /**
     * Reset.statics runs first, before any project, activity or click is made; only then is the
     * application fetched.
     */
    @Before
    public void setUp() {
        Reset.statics();
        Clicks.enable();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, which would
     * throw here, so callers scroll a far row into view first.
     */
    private static View item(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void aFilterIsPreviewedAndItsIntensityAdjusted() throws Exception {
        // Two clips over 20000 ms, so StyleProjects gives each clip 10000 ms.
        StyleProjects.project(app, 2, 20000);
        ChooseStyleActivity style = StyleProjects.openFromEditor(app);

        // The preview plays the current project from its first clip.
        assertSame(style.playerView, style.playerContainer.getChildAt(0));
        assertEquals(style.project.getClipList().get(0).getId(), style.playerView.getCurrentClip().getId());
        assertTrue(Screens.visibleTexts(style.filtersRecyclerView).contains("Mono"));

        // Row 1 is expected to be MONO; the first tap only selects it, and the player's filter
        // becomes a FilterGroup whose main filter is an IntensityFilter.
        item(style.filtersRecyclerView, 1).performClick();
        Screens.settle();
        assertEquals(VideoFilter.MONO, style.selectedFilter);
        assertTrue(style.playerView.getVideoFilter() instanceof FilterGroup);
        // This reference is kept so that, after the slider moves, the assertion can show the
        // change reached this same filter object.
        IntensityFilter intensity = (IntensityFilter) ((FilterGroup) style.playerView.getVideoFilter()).getMainFilter();

        // A second tap opens the intensity page; a drag there changes the preview's filter.
        item(style.filtersRecyclerView, 1).performClick();
        Screens.settle();
        AdjustVideoFilterFragment page = (AdjustVideoFilterFragment) style.getSupportFragmentManager()
                .findFragmentById(R.id.choose_style_subpage_container);
        assertNotNull(page);
        assertEquals(View.GONE, style.expandVideoButton.getVisibility());
        SeekBar slider = page.getView().findViewById(R.id.adjust_filter_seek_bar);
        // The listener is called directly with fromUser true; progress 40 is expected to give
        // intensity 0.4 both on the player's filter and on the selected item.
        shadowOf(slider).getOnSeekBarChangeListener().onProgressChanged(slider, 40, true);
        assertEquals(0.4f, intensity.getIntensity(), 0.001f);
        assertEquals(0.4f, style.selectedFilterItem.getIntensity(), 0.001f);
        // Done must remove the page from the subpage container and bring the expand button back,
        // which the intensity page had hidden.
        page.getView().findViewById(R.id.adjust_filter_done_button).performClick();
        Screens.settle();
        assertNull(style.getSupportFragmentManager().findFragmentById(R.id.choose_style_subpage_container));
        assertEquals(View.VISIBLE, style.expandVideoButton.getVisibility());

        // A premium filter is offered in the unlock dialog, not applied.
        int vintage = VideoFilter.VINTAGE.ordinal();
        // The vintage row index is its enum ordinal; it may be off screen, so it is scrolled in
        // and laid out before item() looks up its holder.
        style.filtersRecyclerView.scrollToPosition(vintage);
        Screens.settle();
        item(style.filtersRecyclerView, vintage).performClick();
        Screens.settle();
        // The unlock dialog appears but the selection stays on MONO.
        assertEquals(VideoFilter.MONO, style.selectedFilter);
        assertTrue(StyleProjects.dialogTexts().contains(app.getString(R.string.edit_adunlock_dialog_body)));

        // Back unpaid from the subscription screen, every further tap offers it again.
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.settle();
        Activity promo = Screens.follow(style);
        promo.findViewById(R.id.promo_year_button).performClick();
        Screens.settle();
        promo.findViewById(R.id.top_bar_back_button).performClick();
        Screens.settle();
        // Two taps after leaving the subscription screen without paying; each must open the unlock
        // dialog again.
        for (int tap = 0; tap < 2; tap++) {
            item(style.filtersRecyclerView, vintage).performClick();
            Screens.settle();
            assertTrue(StyleProjects.dialogTexts().contains(app.getString(R.string.edit_adunlock_dialog_body)));
            // Dismissing matters: dialogTexts returns an empty list for a dialog that is no longer
            // showing, so the next pass only succeeds if a new dialog was shown.
            ShadowDialog.getLatestDialog().dismiss();
        }
        // After every unlock prompt the selection is still MONO from the start of the test.
        assertEquals(VideoFilter.MONO, style.selectedFilter);
    }

    @Test
    public void aThemeNeedsALongEnoughVideoAndItsOverlay() throws Exception {
        // One clip of 1000 ms, expected to be too short for CINEMA.
        VideoProject project = StyleProjects.project(app, 1, 1000);
        ChooseStyleActivity style = StyleProjects.openFromEditor(app);
        // The themes tab swaps which list is visible: themes shown, filters gone.
        style.findViewById(R.id.tvChooseStyleThemes).performClick();
        Screens.settle();
        assertEquals(View.VISIBLE, style.themesRecyclerView.getVisibility());
        assertEquals(View.GONE, style.filtersRecyclerView.getVisibility());

        // Too short: its dialog, and the theme stays NONE.
        item(style.themesRecyclerView, VideoTheme.CINEMA.ordinal()).performClick();
        Screens.settle();
        assertTrue(StyleProjects.dialogTexts().contains(app.getString(R.string.choose_style_theme_is_too_short)));
        assertEquals(VideoTheme.NONE, style.selectedTheme);
        ShadowDialog.getLatestDialog().dismiss();

        // The duration is raised on the activity's own project object, the one it checks, before
        // the same row is tapped again.
        style.project.setDuration(3000);
        item(style.themesRecyclerView, VideoTheme.CINEMA.ordinal()).performClick();
        Screens.settle();
        assertEquals(VideoTheme.CINEMA, style.selectedTheme);
        // Selecting CINEMA sets both the screen's selected theme and the preview player's theme.
        assertEquals(VideoTheme.CINEMA, style.playerView.getTheme());

        // A theme whose overlay picture is missing is not available and falls back to NONE.
        item(style.themesRecyclerView, VideoTheme.TRAVEL.ordinal()).performClick();
        Screens.settle();
        assertTrue(StyleProjects.dialogTexts().contains(app.getString(R.string.theme_not_available)));
        assertEquals(VideoTheme.NONE, style.selectedTheme);
    }

    @Test
    public void fullscreenPreviewAndBack() throws Exception {
        // Two clips over 4000 ms in all; playback is paused so the clock does not move between the
        // seek and the label checks.
        StyleProjects.project(app, 2, 4000);
        ChooseStyleActivity style = StyleProjects.openFromEditor(app);
        style.playerView.pause();

        // Fullscreen hides the top bar and settings panel, shows the fullscreen bar and requests
        // sensor landscape.
        style.expandVideoButton.performClick();
        Screens.settle();
        assertTrue(style.isTopBarHidden());
        assertEquals(View.GONE, style.settingsPanelLayout.getVisibility());
        assertEquals(View.VISIBLE, style.fullscreenBarLayout.getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, style.getRequestedOrientation());

        // Dragging the bar to 25 % seeks there; the labels show the time elapsed and the time left.
        shadowOf(style.fullscreenSeekBar).getOnSeekBarChangeListener()
                .onProgressChanged(style.fullscreenSeekBar, 25, true);
        // 25 on the bar is 25 % of 4000 ms, giving 1000 ms; the left label shows 0:01 elapsed and
        // the right shows 4000 − 1000 = 3000 ms as 0:03.
        assertEquals(1000, style.playerView.getAbsoluteCurrentTime());
        assertEquals("0:01", style.fullscreenTimeLeftTextView.getText().toString());
        assertEquals("0:03", style.fullscreenTimeRightTextView.getText().toString());

        // Back leaves fullscreen first and keeps the screen.
        style.onBackPressed();
        Screens.settle();
        assertFalse(style.isTopBarHidden());
        assertFalse(style.isFinishing());
        assertEquals(View.GONE, style.fullscreenBarLayout.getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, style.getRequestedOrientation());
    }

    @Test
    public void titleAuthorPlaceAndDateAreSavedToTheProject() throws Exception {
        // One clip of 2000 ms; the returned project supplies the id used to read the saved row
        // back.
        VideoProject project = StyleProjects.project(app, 1, 2000);
        ChooseStyleActivity style = StyleProjects.openFromEditor(app);

        // Each field is filled through its own single-field dialog; see editField.
        editField(style, R.id.ibChooseStyleTitle, "Summer in Rome");
        editField(style, R.id.ibChooseStyleAuthor, "Ana");
        editField(style, R.id.ibChooseStylePlace, "Rome");
        // The date button opens a DatePickerDialog, which is taken as the latest dialog, set to a
        // day and confirmed with its positive button.
        style.findViewById(R.id.ibChooseStyleDate).performClick();
        DatePickerDialog dateDialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dateDialog.getDatePicker().updateDate(2021, Calendar.JULY, 14);
        dateDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
        // Waits until the queued saves have run, so the query below sees them.
        awaitSaved();

        // Read fresh through the DAO, so the values come from the database and not from the
        // screen's in-memory project.
        VideoProject saved = DatabaseHelper.getInstance(app).videoProjectDao().findById(project.getId());
        assertEquals("Summer in Rome", saved.getTitle());
        assertEquals("Ana", saved.getAuthor());
        assertEquals("Rome", saved.getPlace());
        Calendar date = Calendar.getInstance();
        date.setTime(saved.getOutputVideoDate());
        assertEquals(2021, date.get(Calendar.YEAR));
        assertEquals(Calendar.JULY, date.get(Calendar.MONTH));
        assertEquals(14, date.get(Calendar.DAY_OF_MONTH));

        // Back to edit closes the style screen.
        style.findViewById(R.id.choose_style_edit_button).performClick();
        assertTrue(style.isFinishing());
    }

    /**
     * Clicks the field's button, types into the dialog's edit text and presses Done; the dialog
     * must close on Done before the screen settles.
     */
    private static void editField(ChooseStyleActivity style, int button, String text) {
        style.findViewById(button).performClick();
        Screens.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.single_field_dialog_edit_text)).setText(text);
        dialog.findViewById(R.id.single_field_dialog_done_button).performClick();
        assertFalse(dialog.isShowing());
        Screens.settle();
    }

    /** The saves run on the background executor, one after the other. */
    private static void awaitSaved() throws Exception {
        // A countdown task is queued after the saves; given the serial order stated above, when it
        // runs every earlier save has run, and the ten-second bound makes the test fail instead of
        // hanging.
        CountDownLatch done = new CountDownLatch(1);
        BackgroundExecutor.execute(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }
}
