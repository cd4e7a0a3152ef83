package com.video.leep.video.enlightvideo.video;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import com.j256.ormlite.misc.TransactionManager;
import com.video.leep.video.enlightvideo.db.DatabaseHelper;
import com.video.leep.video.enlightvideo.entity.VideoClip;
import com.video.leep.video.enlightvideo.entity.VideoClipManager;
import com.video.leep.video.enlightvideo.entity.VideoProject;
import com.video.leep.video.enlightvideo.video.exception.OutOfStorageException;
import com.video.leep.video.enlightvideo.video.exception.VideoMaxDurationException;
import com.video.leep.video.enlightvideo.video.exception.VideoSupportException;
import com.video.leep.video.enlightvideo.video.exception.VideoTechnicalException;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import unnamed.BaseAsyncTask;
import unnamed.MediaType;
import unnamed.StorageUtils;
import unnamed.TaskRunner;

/**
 * Makes picked videos and photos clips of a project: each becomes a VideoClip row appended after
 * the project's clips in the order given, with its duration, size and rotation read from the file
 * (a photo shows for PHOTO_DURATION_MS) and its frames made by VideoClipManager. The work runs
 * behind a progress dialog; a failure adds no clip, is shown by DialogHelper and told to the
 * listener: VideoSupportException for a file that cannot be read as a video or photo,
 * VideoMaxDurationException when the project would get longer than MAX_PROJECT_DURATION_MS,
 * OutOfStorageException when less than MIN_FREE_SPACE_MB is free for the frames, and
 * VideoTechnicalException for any other failure but a file error.
 */
public class ClipImporter {

    public interface Listener {
        /** The new clips, in clip order. */
        void onClipsSelected(List<VideoClip> videoClips, boolean fromMyVideos);

        void onCancel();

        void onError(Exception e);
    }

    /** How long an imported photo shows. */
    public static final int PHOTO_DURATION_MS = 3000;
    /** The longest project the editor takes. */
    public static final int MAX_PROJECT_DURATION_MS = 10 * 60 * 1000;
    /** The free space the frames of new clips need. */
    public static final double MIN_FREE_SPACE_MB = 50;

    private final Activity activity;
    private final Listener listener;

    public ClipImporter(Activity activity, Listener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /** Imports the media at the end of the project; the listener gets the new clips. */
    public void importClips(VideoProject project, List<MediaType> media, boolean fromMyVideos) {
        TaskRunner.execute(new ImportTask(this, project, media, fromMyVideos));
    }

    /** The import was given up before it started. */
    public void cancel() {
        listener.onCancel();
    }

    List<VideoClip> createClips(VideoProject project, List<MediaType> media) throws Exception {
        if (StorageUtils.getFreeSpaceMb() < MIN_FREE_SPACE_MB) {
            throw new OutOfStorageException();
        }
        List<VideoClip> existing = project.getClipList();
        int order = existing.isEmpty() ? 0 : existing.get(existing.size() - 1).getOrder() + 1;
        int duration = project.getVideoDuration();
        List<VideoClip> clips = new ArrayList<>();
        for (MediaType item : media) {
            VideoClip clip = item.getKind() == MediaType.Kind.PHOTOS ? photoClip(item) : videoClip(item);
            clip.setProject(project);
            clip.setOrder(order++);
            duration += clip.getDuration();
            clips.add(clip);
        }
        if (duration > MAX_PROJECT_DURATION_MS) {
            throw new VideoMaxDurationException();
        }
        try {
            TransactionManager.callInTransaction(DatabaseHelper.getInstance().getConnectionSource(), () -> {
                for (VideoClip clip : clips) {
                    DatabaseHelper.getInstance().videoClipDao().create(clip);
                    VideoClipManager.generateVideoFrames(clip);
                }
                return null;
            });
            project.refresh();
        } catch (SQLException e) {
            // The transaction hands on a failure that is no SQLException as its cause.
            if (e.getCause() instanceof IOException) {
                throw (IOException) e.getCause();
            }
            throw new VideoTechnicalException(e);
        } catch (RuntimeException e) {
            throw new VideoTechnicalException(e);
        }
        return clips;
    }

    private static VideoClip videoClip(MediaType item) throws Exception {
        VideoClip clip = newClip(item, VideoClip.TYPE_VIDEO);
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(item.getPath());
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (duration == null || Integer.parseInt(duration) <= 0) {
                throw new VideoSupportException();
            }
            clip.setDuration(Integer.parseInt(duration));
            clip.setVideoSize(number(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH),
                    number(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            clip.setOrientation(number(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
        } catch (RuntimeException e) {
            throw new VideoSupportException();
        } finally {
            retriever.release();
        }
        return clip;
    }

    private static int number(MediaMetadataRetriever retriever, int key) {
        String value = retriever.extractMetadata(key);
        return value == null ? 0 : Integer.parseInt(value);
    }

    private static VideoClip photoClip(MediaType item) throws VideoSupportException {
        VideoClip clip = newClip(item, VideoClip.TYPE_PHOTO);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(item.getPath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new VideoSupportException();
        }
        clip.setDuration(PHOTO_DURATION_MS);
        clip.setVideoSize(bounds.outWidth, bounds.outHeight);
        return clip;
    }

    private static VideoClip newClip(MediaType item, int type) {
        VideoClip clip = new VideoClip();
        clip.setType(type);
        clip.setFile(item.getPath());
        clip.setOriginalFile(item.getPath());
        return clip;
    }

    /** Creates the clips behind the progress dialog; BaseAsyncTask shows a failure. */
    private static class ImportTask extends BaseAsyncTask<List<VideoClip>> {
        private final ClipImporter importer;
        private final VideoProject project;
        private final List<MediaType> media;
        private final boolean fromMyVideos;
        private Exception error;

        ImportTask(ClipImporter importer, VideoProject project, List<MediaType> media, boolean fromMyVideos) {
            super(importer.activity);
            this.importer = importer;
            this.project = project;
            this.media = media;
            this.fromMyVideos = fromMyVideos;
        }

        @Override
        public List<VideoClip> call() throws Exception {
            try {
                return importer.createClips(project, media);
            } catch (Exception e) {
                error = e;
                throw e;
            }
        }

        @Override
        public void onPostExecute(List<VideoClip> clips) {
            super.onPostExecute(clips);
            if (error != null) {
                importer.listener.onError(error);
            } else {
                importer.listener.onClipsSelected(clips, fromMyVideos);
            }
        }
    }
}
