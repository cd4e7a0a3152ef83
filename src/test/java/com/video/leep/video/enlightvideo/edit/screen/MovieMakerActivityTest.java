/*
 * Exercises the screen that lists exported videos, reached through the projects screen's my-videos
 * button. Each test writes small files with chosen modification times into the DCIM folder from
 * StoragePaths, and the folder's files are removed before and after each test. The first test
 * checks that only .mp4 files are listed, newest first. It also checks that play and share send
 * content URIs for the right file, and that a confirmed delete removes the file, passes its path
 * to the media scanner and drops the row. The second test registers metadata and a frame with the
 * shadow retriever, then checks that a row thumbnail appears without any image being inserted into
 * the media store.
 */
package com.video.leep.video.enlightvideo.edit.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.video.leep.video.enlightvideo.R;
import com.video.leep.video.enlightvideo.Reset;
import com.video.leep.video.enlightvideo.Screens;
import com.video.leep.video.enlightvideo.StoragePaths;
import com.video.leep.video.enlightvideo.ui.projects.ProjectsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MovieMakerActivityTest {
    /**
     * The folder the screen lists; the tests write into it and empty it but keep the folder
     * itself.
     */
    private final File dir = new File(StoragePaths.dcimDir);

    @Before
    public void setUp() throws IOException {
        Reset.statics();
        // Files left by an earlier run would otherwise add rows and upset the counts below.
        clear();
        dir.mkdirs();
        // Robolectric keeps the shared storage apart from the public folders; on a device DCIM is
        // inside it, as the file provider's path expects.
        ShadowEnvironment.setExternalStorageDirectory(dir.getParentFile().getParentFile().toPath());
    }

    @After
    public void tearDown() {
        clear();
    }

    private void clear() {
        File[] files = dir.listFiles();
        // listFiles returns null when the folder does not exist yet; a non-empty subfolder would
        // fail to delete and stay.
        if (files != null) {
            for (File f : files) f.delete();
        }
    }

    /**
     * Writes a one-byte file and sets its modification time, which orders the list. The content is
     * no real video, so only the name and the time matter unless metadata is registered for the
     * path.
     */
    private File video(String name, long modified) throws IOException {
        File file = new File(dir, name);
        Files.write(file.toPath(), new byte[]{0});
        file.setLastModified(modified);
        return file;
    }

    /**
     * Forces a measure and layout at 1080 by 1920 so that rows for visible positions are bound
     * before findViewByPosition looks one up. It runs on every call, so rows reflect the adapter
     * after a delete.
     */
    private View row(MovieMakerActivity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.rcv_my_videos);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private String title(MovieMakerActivity screen, int position) {
        return ((TextView) row(screen, position).findViewById(R.id.txv_title)).getText().toString();
    }

    @Test
    public void listsTheExportedVideosNewestFirstToPlayShareAndDelete() throws IOException {
        // Times are trip at 1,000,000 ms, party at 2,000,000 ms and notes.txt newest at 3,000,000
        // ms. notes.txt is left out, so the list holds 2 with party at position 0.
        File older = video("trip.mp4", 1_000_000L);
        File newer = video("party.mp4", 2_000_000L);
        video("notes.txt", 3_000_000L);
        ProjectsActivity projects = Screens.launch(ProjectsActivity.class, null);
        projects.findViewById(R.id.projects_my_videos).performClick();
        MovieMakerActivity screen = (MovieMakerActivity) Screens.follow(projects);

        RecyclerView list = screen.findViewById(R.id.rcv_my_videos);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("party.mp4", title(screen, 0));
        assertEquals("trip.mp4", title(screen, 1));

        row(screen, 0).findViewById(R.id.imv_play).performClick();
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/mp4", play.getType());
        // A content URI rather than a file path, ending in the file's name; this is the file
        // provider path the setUp storage directory is set for.
        assertEquals("content", play.getData().getScheme());
        assertTrue(play.getData().getPath().endsWith("/party.mp4"));

        row(screen, 1).findViewById(R.id.imv_share).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        // Sharing goes through a chooser, and the ACTION_SEND intent sits inside it as
        // EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith("/trip.mp4"));

        row(screen, 0).findViewById(R.id.imv_delete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming deletes position 0, party.mp4; settle lets the deletion and the list update
        // finish before the checks.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
        assertFalse(newer.exists());
        assertTrue(older.exists());
        // The deleted file's path was passed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(newer.getAbsolutePath()));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("trip.mp4", title(screen, 0));
    }

    @Test
    public void aRowShowsItsVideosThumbnailWithoutAddingItToTheGallery() throws IOException {
        File clip = video("trip.mp4", 1_000_000L);
        Bitmap frame = Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888);
        // The 2000 ms duration puts the middle at 1000 ms; frame times are in microseconds, hence
        // the 1,000,000 µs frame added below.
        ShadowMediaMetadataRetriever.addMetadata(clip.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "32");
        ShadowMediaMetadataRetriever.addMetadata(clip.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "24");
        ShadowMediaMetadataRetriever.addMetadata(clip.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        // The thumbnail is the frame in the middle of the video.
        ShadowMediaMetadataRetriever.addFrame(clip.getAbsolutePath(), 1_000_000L, frame);
        ProjectsActivity projects = Screens.launch(ProjectsActivity.class, null);
        projects.findViewById(R.id.projects_my_videos).performClick();
        MovieMakerActivity screen = (MovieMakerActivity) Screens.follow(projects);

        ImageView thumb = row(screen, 0).findViewById(R.id.cc_imv_thumb);
        assertTrue(thumb.getDrawable() instanceof BitmapDrawable);
        // No insert went to the external images table of the media store, so making the thumbnail
        // added nothing to the gallery.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getInsertStatements().stream()
                .noneMatch(insert -> insert.getUri().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString())));
    }
}
