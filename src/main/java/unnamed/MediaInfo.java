/*
 * Reads a media file's duration metadata through MediaMetadataRetriever, opened either on a file
 * path or on an asset descriptor's byte range. Both entry points share readDuration and release,
 * and any runtime failure is logged and becomes 0.
 */
package unnamed;

import android.content.res.AssetFileDescriptor;
import android.media.MediaMetadataRetriever;

/**
 * Reads the length of a media file from its metadata. 0 when it can't be read.
 */
public final class MediaInfo {
    private MediaInfo() {
    }

    public static long durationOfDescriptor(AssetFileDescriptor fd) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // The start offset and length limit reading to this asset's bytes, so an asset stored
            // inside a larger file is read on its own.
            retriever.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            return readDuration(retriever);
        } catch (RuntimeException e) {
            Analytics.logException(e);
            return 0;
        } finally {
            release(retriever);
        }
    }

    public static long durationOfPath(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return readDuration(retriever);
        } catch (RuntimeException e) {
            Analytics.logException(e);
            return 0;
        } finally {
            release(retriever);
        }
    }

    private static long readDuration(MediaMetadataRetriever retriever) {
        String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        return value == null ? 0 : Long.parseLong(value);
    }

    private static void release(MediaMetadataRetriever retriever) {
        // release can itself throw, so it gets its own try to keep a cleanup failure from
        // replacing the value already returned.
        try {
            retriever.release();
        } catch (Exception e) {
            Analytics.logException(e);
        }
    }
}
