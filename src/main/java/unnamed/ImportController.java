package unnamed;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.video.leep.video.enlightvideo.EditorSession;
import com.video.leep.video.enlightvideo.StoragePaths;
import com.video.leep.video.enlightvideo.ui.activity.GalleryPickerActivity;
import com.video.leep.video.enlightvideo.video.ClipImporter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The gallery picker's controller: loads the device's videos and photos from the MediaStore
 * (newest first) behind a progress dialog, keeps the user's picks in the order they were tapped
 * (the order of the new clips), and imports them into the current project (EditorSession) with
 * ClipImporter, whose result goes back to the picker through ImportListener.
 */
public class ImportController {
    private final GalleryPickerActivity activity;
    private final ClipImporter importer;
    /** The device's videos and photos, newest first; filled by loadVideos(). */
    List<MediaType> loadedVideos = new ArrayList<>();
    private final List<MediaType> selected = new ArrayList<>();

    public ImportController(GalleryPickerActivity activity) {
        this.activity = activity;
        this.importer = new ClipImporter(activity, new ImportListener(this));
    }

    public Activity getHostActivity() {
        return activity;
    }

    /** Loads the media in the background, then shows them with the videos' tab. */
    public void start() {
        TaskRunner.execute(new ImportVideosTask(this, activity));
    }

    /** Reads the device's videos and photos (runs off the main thread). */
    void loadVideos() {
        ContentResolver resolver = activity.getContentResolver();
        List<MediaType> media = new ArrayList<>();
        query(resolver, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaType.Kind.VIDEOS, media);
        query(resolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaType.Kind.PHOTOS, media);
        Collections.sort(media, (a, b) -> Long.compare(b.getDateAdded(), a.getDateAdded()));
        loadedVideos = media;
    }

    private static void query(ContentResolver resolver, Uri uri, MediaType.Kind kind, List<MediaType> into) {
        boolean video = kind == MediaType.Kind.VIDEOS;
        String[] projection = video
                ? new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.DATE_ADDED, MediaStore.Video.VideoColumns.DURATION}
                : new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.DATE_ADDED};
        Cursor cursor = resolver.query(uri, projection, null, null, null);
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                into.add(new MediaType(cursor.getLong(0), kind, cursor.getString(1), video ? cursor.getLong(3) : 0,
                        cursor.getLong(2)));
            }
        } finally {
            cursor.close();
        }
    }

    /** Shows the media of one kind. */
    public void showTab(MediaType.Kind kind) {
        activity.showKind(kind);
    }

    /** A tap on a medium picks it (it comes after the ones picked before) or drops it. */
    public void toggle(MediaType item) {
        if (!selected.remove(item)) {
            selected.add(item);
        }
        activity.showSelection(selected);
    }

    public List<MediaType> getSelected() {
        return selected;
    }

    /** Imports the picks, in the order they were picked, at the end of the current project. */
    public void importSelected() {
        importer.importClips(EditorSession.getInstance().getCurrentProject(activity), new ArrayList<>(selected),
                fromMyVideos());
    }

    /** The user leaves the picker without importing. */
    public void cancel() {
        importer.cancel();
    }

    /** Whether every pick is one of the app's own videos (the folder My videos lists). */
    private boolean fromMyVideos() {
        for (MediaType item : selected) {
            if (item.getPath() == null || !item.getPath().startsWith(StoragePaths.dcimDir + "/")) {
                return false;
            }
        }
        return !selected.isEmpty();
    }
}
