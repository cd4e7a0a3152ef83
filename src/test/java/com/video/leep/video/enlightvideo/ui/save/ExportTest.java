/*
 * Reaches the export screen through the style screen's Share button, using openExport, and runs
 * each way out of it. These are saving to the gallery, cancelling, sharing by intent, making a
 * GIF, buying watermark removal, the advanced settings and an upload login. awaitExport polls
 * presenter.runningTask until it clears, for at most 100 settle rounds. setUp resets statics,
 * enables Clicks and empties the FileProvider root cache. tearDown settles any work still queued.
 */
package com.video.leep.video.enlightvideo.ui.save;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.video.leep.video.enlightvideo.Clicks;
import com.video.leep.video.enlightvideo.R;
import com.video.leep.video.enlightvideo.Reset;
import com.video.leep.video.enlightvideo.Screens;
import com.video.leep.video.enlightvideo.StoragePaths;
import com.video.leep.video.enlightvideo.VlogStarApp;
import com.video.leep.video.enlightvideo.ui.activity.GifExportSettingsActivity;
import com.video.leep.video.enlightvideo.ui.choosestyle.ChooseStyleActivity;
import com.video.leep.video.enlightvideo.ui.choosestyle.StyleProjects;
import com.video.leep.video.enlightvideo.ui.dialog.AdProgressDialog;
import com.video.leep.video.enlightvideo.ui.dialog.SnapchatLoginDialog;
import com.video.leep.video.enlightvideo.ui.projects.ProjectsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import unnamed.VideoFilter;
import unnamed.VideoTheme;

@RunWith(RobolectricTestRunner.class)
public class ExportTest {
    private Application app;

    @After
    public void tearDown() {
        Screens.settle();
    }

    @Before
    public void setUp() throws Exception {
        Reset.statics();
        Clicks.enable();
        app = RuntimeEnvironment.getApplication();
        // The file provider keeps its roots for the process; each test has its own storage.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** The style screen's Share, as the user reaches the export. */
    private SaveVideoActivity openExport() throws Exception {
        // Seeds the project the style screen will open.
        StyleProjects.project(app, 2, 4000);
        ChooseStyleActivity style = StyleProjects.openFromEditor(app);
        style.findViewById(R.id.choose_style_share_button).performClick();
        // Peeking leaves the intent queued, so Screens.follow below can still start the export
        // from it.
        Intent next = shadowOf(style).peekNextStartedActivity();
        // Share passes the default theme and filter when the user has picked none.
        assertEquals(VideoTheme.NONE, next.getSerializableExtra("video_theme_key"));
        assertEquals(VideoFilter.NORMAL, next.getSerializableExtra("video_filter_key"));
        Activity export = Screens.follow(style);
        assertEquals(SaveVideoActivity.class, export.getClass());
        return (SaveVideoActivity) export;
    }

    /** Lets the export run until its progress dialog is gone (at most 10 s). */
    private static void awaitExport(SaveVideoActivity export) {
        // Stops as soon as runningTask is null; the settle after the loop runs work still queued
        // once the task has ended.
        for (int i = 0; i < 100 && export.presenter.runningTask != null; i++) {
            Screens.settle();
        }
        Screens.settle();
    }

    @Test
    public void exportShowsProgressThenSavesToTheGalleryListedInMyVideos() throws Exception {
        SaveVideoActivity export = openExport();
        export.findViewById(R.id.savevideo_gallery_save).performClick();
        AdProgressDialog progress = (AdProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // The save button stays disabled while the export runs and is enabled again afterwards.
        assertFalse(export.gallerySaveButton.isEnabled());
        awaitExport(export);

        assertFalse(progress.isShowing());
        assertTrue(export.gallerySaveButton.isEnabled());
        String name = new File(export.presenter.exportedPath).getName();
        // The saved copy has the same file name as the exported video, inside
        // StoragePaths.dcimDir.
        assertTrue(new File(StoragePaths.dcimDir, name).exists());
        assertTrue(StyleProjects.dialogTexts().contains(app.getString(R.string.share_save_video_completed_to_gallery)));
        // Its OK asks for a rating.
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
        assertTrue(StyleProjects.dialogTexts().contains(app.getString(R.string.rating_please_let_me_know)));

        ProjectsActivity projects = Screens.launch(ProjectsActivity.class, null);
        // The My Videos list opened from the projects screen must show that file name.
        projects.findViewById(R.id.projects_my_videos).performClick();
        Activity videos = Screens.follow(projects);
        assertTrue(Screens.visibleTexts(videos.getWindow().getDecorView()).contains(name));
    }

    @Test
    public void cancelStopsTheExport() throws Exception {
        SaveVideoActivity export = openExport();
        // The rendering waits until the test lets it run, so Cancel comes first.
        PausedExecutorService background = new PausedExecutorService();
        // The paused executor holds the export's background work until runAll.
        ShadowPausedAsyncTask.overrideExecutor(background);
        export.findViewById(R.id.savevideo_gallery_save).performClick();
        // Idling the main looper shows the progress dialog while the rendering is still held.
        shadowOf(Looper.getMainLooper()).idle();
        AdProgressDialog progress = (AdProgressDialog) ShadowDialog.getLatestDialog();
        progress.findViewById(R.id.ad_progress_button_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The held work only runs after Cancel, and no exported path or completion message
        // follows.
        background.runAll();
        awaitExport(export);

        assertFalse(progress.isShowing());
        assertNull(export.presenter.exportedPath);
        assertFalse(StyleProjects.dialogTexts().contains(app.getString(R.string.share_save_video_completed_to_gallery)));
    }

    @Test
    public void whatsappGetsTheExportedVideoByIntent() throws Exception {
        SaveVideoActivity export = openExport();
        // Position 4 of the apps grid shares through the app package checked below, after
        // exporting first.
        export.appsGrid.performItemClick(null, 4, 4);
        awaitExport(export);
        Intent sent = shadowOf(export).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared stream URI ends with the exported file's name.
        assertTrue(stream.toString().endsWith(new File(export.presenter.exportedPath).getName()));
    }

    @Test
    public void gifSettingsGoAndComeBackAndTheGifIsWritten() throws Exception {
        SaveVideoActivity export = openExport();
        // Position 2 of the apps grid exports and then opens the GIF settings for a result.
        export.appsGrid.performItemClick(null, 2, 2);
        awaitExport(export);
        Activity settings = Screens.follow(export);
        assertEquals(GifExportSettingsActivity.class, settings.getClass());
        settings.findViewById(R.id.gif_settings_size_half).performClick();
        settings.findViewById(R.id.gif_settings_done).performClick();
        assertTrue(settings.isFinishing());

        // Hands the settings' result back to the export for the request intent it started.
        shadowOf(export).receiveResult(shadowOf(export).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, shadowOf(settings).getResultIntent());
        Screens.settle();
        // 720p halved is still wider than a GIF may be: the compression notice comes first.
        assertTrue(StyleProjects.dialogTexts().contains(app.getString(R.string.share_gif_compression_dialog_body)));

        // Where the device reads the video's frames, its OK writes the GIF.
        String video = export.presenter.exportedPath;
        // Registers a 300 duration and one 64 by 36 frame for the exported path, so the shadow
        // retriever has frames to read.
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, "300");
        ShadowMediaMetadataRetriever.addFrame(video, 0, Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Screens.settleUntil(() -> StyleProjects.dialogTexts().contains(app.getString(R.string.share_gif_result_body))));
        // The GIF is written next to the video, with ".gif" in place of ".mp4".
        assertTrue(new File(video.replace(".mp4", ".gif")).length() > 0);
    }

    @Test
    public void watermarkStaysWhenTheStoreAnswersUnpaid() throws Exception {
        SaveVideoActivity export = openExport();
        assertEquals(View.VISIBLE, export.removeWatermarkList.getVisibility());
        // While billing answers unpaid, tapping remove-watermark shows the failure message and
        // keeps the watermark on.
        export.removeWatermarkList.performClick();
        Screens.settle();

        assertTrue(StyleProjects.dialogTexts().contains(app.getString(R.string.billing_msg_failed)));
        assertEquals(View.VISIBLE, export.removeWatermarkList.getVisibility());
        assertTrue(VlogStarApp.fromContext(export).getPrefs().isFreeWatermarkEnabled());
    }

    @Test
    public void advancedSettingsStoryCutDisablesTheAppsThatCannotTakeIt() throws Exception {
        SaveVideoActivity export = openExport();
        export.settingsLinkList.performClick();
        assertEquals(View.VISIBLE, export.settingsContainer.getVisibility());
        assertEquals(app.getString(R.string.share_advanced_settings), export.pageTitle.getText().toString());
        // The clips are small photos: 1080p is not offered, 720p is the default.
        export.resolutionOptions.setSelectedItemPosition(0);
        // The first offered entry maps to position 1.
        assertEquals(1, export.getResolutionPosition());

        // Turns story cut on, which the app at position 4 cannot take.
        export.storyCutOptions.setSelectedItemPosition(1);
        export.findViewById(R.id.savevideo_back).performClick();
        Screens.settle();
        assertEquals(View.VISIBLE, export.mainContainer.getVisibility());
        // The share is refused with a message before any export starts, though the project is
        // already loaded.
        export.appsGrid.performItemClick(null, 4, 4);
        Screens.settle();
        assertTrue(StyleProjects.dialogTexts().contains(app.getString(R.string.share_storycut_disable_message)));
        assertNotNull(export.presenter.project);
        assertNull(export.presenter.runningTask);
    }

    @Test
    public void snapchatUploadEndsInItsUnavailableNotice() throws Exception {
        SaveVideoActivity export = openExport();
        // Position 0 exports and then shows a login dialog fragment tagged "dlg".
        export.appsGrid.performItemClick(null, 0, 0);
        awaitExport(export);
        SnapchatLoginDialog login = (SnapchatLoginDialog) export.getSupportFragmentManager().findFragmentByTag("dlg");
        View form = login.getView();
        ((EditText) form.findViewById(R.id.etDialogUsername)).setText("ana");
        ((EditText) form.findViewById(R.id.etDialogPass)).setText("secret");
        // Posting the filled form ends in the unavailable message instead of an upload.
        form.findViewById(R.id.bSharePost).performClick();
        assertTrue(Screens.settleUntil(() -> StyleProjects.dialogTexts().contains(app.getString(R.string.share_snapchat_unavailable_message))));
    }
}
