package unnamed;

import android.media.MediaMetadataRetriever;

/**
 * Facts about a video file.
 */
public class VideoUtils {

    /** The file's duration in ms; 0 when it cannot be read. */
    public static long getDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration != null ? Long.parseLong(duration) : 0;
        } catch (RuntimeException e) {
            Analytics.logException(e);
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                Analytics.logException(e);
            }
        }
    }
}
