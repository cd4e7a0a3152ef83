/*
 * Tests the editor's two ways of adding clips: picking media in the gallery picker and recording
 * with the camera. A content provider registered under the media authority serves rows from two
 * static lists. Robolectric shadows supply video metadata, frames and free storage, and
 * EditorProjects seeds a one-photo project. Each test clicks through the screens, hands the
 * picker's or camera's result back to the editor and waits out the import with settleImport. It
 * then checks the stored clips, the project log and the presenter's selection, or the error dialog
 * when the import fails.
 */
package com.video.leep.video.enlightvideo.ui.editvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.video.leep.video.enlightvideo.R;
import com.video.leep.video.enlightvideo.Reset;
import com.video.leep.video.enlightvideo.Screens;
import com.video.leep.video.enlightvideo.VlogStarApp;
import com.video.leep.video.enlightvideo.db.DatabaseHelper;
import com.video.leep.video.enlightvideo.entity.RecordMode;
import com.video.leep.video.enlightvideo.entity.Recordings;
import com.video.leep.video.enlightvideo.entity.VideoClip;
import com.video.leep.video.enlightvideo.entity.VideoProject;
import com.video.leep.video.enlightvideo.ui.activity.GalleryPickerActivity;
import com.video.leep.video.enlightvideo.ui.camera.CameraActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowStatFs;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImportClipsTest {

    /** The device's MediaStore: the rows of its videos and of its photos. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Static so the tests can fill them before any provider instance exists; both lists are
         * emptied in setUp.
         */
        static final List<Object[]> videos = new ArrayList<>();
        static final List<Object[]> photos = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // A path containing video gets the video rows and every other path the photo rows.
            // Each row must have as many values as the projection has columns, or
            // MatrixCursor.addRow throws; video rows here carry four values and photo rows three.
            for (Object[] row : uri.getPath().contains("video") ? videos : photos) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private Context app;

    @Before
    public void setUp() throws Exception {
        Reset.statics();
        app = RuntimeEnvironment.getApplication();
        // The lists are static, so they are emptied before each test to keep an earlier test's
        // rows out of the picker.
        MediaProvider.videos.clear();
        MediaProvider.photos.clear();
        // Registers the provider under the authority media, so queries made there reach the lists
        // above.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        // Plenty of free blocks by default; the failure test lowers them to zero and back.
        ShadowStatFs.registerStats(VlogStarApp.Folders.rootFolder, 100000, 100000, 100000);
    }

    /** Settles until the background import is done (the progress dialog is gone). */
    private static void settleImport() {
        // At most 100 rounds; if the dialog is still showing after that, the loop just ends and
        // the assertions that follow report the failure.
        for (int i = 0; i < 100; i++) {
            Screens.settle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Done when no dialog has been shown, when the latest one is of another kind such as
            // an error dialog, or when the progress dialog has been dismissed.
            if (!(dialog instanceof ProgressDialog) || !dialog.isShowing()) {
                return;
            }
        }
    }

    private static void tapItem(GalleryPickerActivity picker, int position) {
        RecyclerView list = picker.findViewById(R.id.gallery_media_list);
        // The holder is looked up among views already laid out, so the item must be on screen
        // after a settle, or the lookup gives null and the click throws.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void aVideoAndAPhotoPickedInTheGalleryAreAppendedToTheProjectInTheEditor() throws Exception {
        String video = VlogStarApp.Folders.rootFolder + "/media/walk.mp4";
        // Metadata is keyed by the same path the provider row gives, so the import reads a 2000
        // ms, 320x240 video rotated 90.
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "90");
        // Adds frames at 0 and 1,000,000 us; 2,000,000 ends the loop, which gives the two frames
        // the walk clip is expected to have.
        for (long us = 0; us < 2000000; us += 1000000) {
            ShadowMediaMetadataRetriever.addFrame(video, us, Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888));
        }
        MediaProvider.videos.add(new Object[]{1L, video, 200L, 2000L});
        // The project's own photo clip sits at index 0, so the imported clips land at indices 1
        // and 2.
        VideoProject project = EditorProjects.withPhotos(app, 1);
        MediaProvider.photos.add(new Object[]{2L, EditorProjects.photo(app, "beach.png", 3), 100L});

        EditVideoActivity editor = Screens.launch(EditVideoActivity.class, EditVideoActivity.createIntent(app));
        // The toolbar item is found by its tag, and the picker is launched from the intent the
        // editor started, so it carries the editor's extras.
        editor.toolbarLayout.findViewWithTag(EditVideoActivity.TOOLBAR_IMPORT).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        GalleryPickerActivity picker = Screens.launch(GalleryPickerActivity.class, pick);
        // Picks the video first, then switches tabs and picks the photo; the assertions expect the
        // clips appended in this pick order.
        tapItem(picker, 0);
        picker.findViewById(R.id.gallery_tab_photos).performClick();
        Screens.settle();
        tapItem(picker, 0);
        picker.findViewById(R.id.gallery_import_button).performClick();
        // Waits for the import's progress dialog to go before checking that the picker finished
        // with RESULT_OK.
        settleImport();

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // Robolectric does not deliver the result on its own, so it is fed to the editor with the
        // same intent it started.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        Screens.settle();

        // Reloads from the database, since the import wrote the clip rows apart from this object.
        project.refresh();
        List<VideoClip> clips = project.getClipList();
        assertEquals(3, clips.size());
        VideoClip walk = clips.get(1);
        VideoClip beach = clips.get(2);
        assertEquals(VideoClip.TYPE_VIDEO, walk.getType());
        assertEquals(video, walk.getFile());
        assertEquals(2000, walk.getDuration());
        assertEquals(90, walk.getOrientation());
        assertEquals(2, walk.getFrameList().size());
        assertEquals(VideoClip.TYPE_PHOTO, beach.getType());
        assertEquals(3, beach.getFrameList().size());
        // The log lists the imported clip ids in pick order, each followed by a bar, after a
        // leading space: ids 2 and 3 would give " IMPORT[2|3|]".
        assertEquals(" IMPORT[" + walk.getId() + "|" + beach.getId() + "|]",
                DatabaseHelper.getInstance(app).projectInfoDao().getInfo(project).getLogData());
        assertEquals(3, editor.presenter.clips.size());
        // After the import the first new clip, the video, is the selected one.
        assertEquals(walk.getId(), editor.presenter.getSelectedClip().getId());
    }

    @Test
    public void aFailedImportAddsNoClipAndDialogHelperSaysWhy() throws Exception {
        // No metadata or frames are registered for broken.mp4, so reading it as a video fails.
        MediaProvider.videos.add(new Object[]{1L, VlogStarApp.Folders.rootFolder + "/media/broken.mp4", 200L, 2000L});
        VideoProject project = EditorProjects.withPhotos(app, 1);
        // Launched straight from its own intent; the test checks only the picker and the database,
        // so no editor is needed.
        GalleryPickerActivity picker = Screens.launch(GalleryPickerActivity.class, GalleryPickerActivity.createIntent(app));
        tapItem(picker, 0);

        // No room for the new clips' frames.
        ShadowStatFs.registerStats(VlogStarApp.Folders.rootFolder, 100000, 0, 0);
        picker.findViewById(R.id.gallery_import_button).performClick();
        settleImport();
        assertEquals("There is not enough storage space left.", dialogMessage());

        // A file that cannot be read as a video.
        ShadowStatFs.registerStats(VlogStarApp.Folders.rootFolder, 100000, 100000, 100000);
        picker.findViewById(R.id.gallery_import_button).performClick();
        settleImport();
        assertEquals("This video format is not supported. Only H.264 videos can be edited.", dialogMessage());

        // Neither failure finishes the picker or adds a clip to the one-photo project.
        assertFalse(picker.isFinishing());
        project.refresh();
        assertEquals(1, project.getClipList().size());
    }

    @Test
    public void theCameraItemRecordsIntoTheProjectAndItsRecordingsBecomeClips() throws Exception {
        VideoProject project = EditorProjects.withPhotos(app, 1);
        EditVideoActivity editor = Screens.launch(EditVideoActivity.class, EditVideoActivity.createIntent(app));
        editor.toolbarLayout.findViewWithTag(EditVideoActivity.TOOLBAR_CAMERA).performClick();
        Intent camera = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        // The project id travels in the video_id extra; the -1 default makes a missing extra fail
        // the check.
        assertEquals(project.getId(), camera.getIntExtra("video_id", -1));

        // A single photo recording, serialised to JSON, is the result handed to the editor under
        // the recordings extra.
        Recordings recordings = new Recordings();
        Recordings.Recording photo = new Recordings.Recording();
        photo.mode = RecordMode.PHOTO;
        photo.addFile(EditorProjects.photo(app, "snap.png", 5));
        recordings.add(photo);
        shadowOf(editor).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("recordings", recordings.toJson()));
        // The same wait for the progress dialog as for gallery picks, before the clip count is
        // read.
        settleImport();

        project.refresh();
        List<VideoClip> clips = project.getClipList();
        assertEquals(2, clips.size());
        assertEquals(VideoClip.TYPE_PHOTO, clips.get(1).getType());
        assertEquals(clips.get(1).getId(), editor.presenter.getSelectedClip().getId());
    }

    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Reads the message view of the latest dialog; a dialog without android.R.id.message would
        // make this throw.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
