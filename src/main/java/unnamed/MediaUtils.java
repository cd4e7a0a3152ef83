/*
 * Wraps MediaMetadataRetriever to grab a video's frame at its reported end and to read its
 * rotation tag, and asks the media scanner to index a file. Each retriever method opens, reads and
 * releases its own retriever, logs any runtime failure and returns null or 0 instead of throwing
 * it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;

public final class MediaUtils {
    private MediaUtils() {
    }

    /** The video's last frame turned by the orientation, or null if it cannot be read. */
    public static Bitmap getVideoFrame(String path, int orientation) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // Metadata duration is in milliseconds but getFrameAtTime takes microseconds, so 4000
            // ms becomes 4,000,000 µs; with no duration the time is 0.
            long timeUs = duration == null ? 0 : Long.parseLong(duration) * 1000;
            // OPTION_CLOSEST_SYNC picks the sync frame nearest the end time, which can lie
            // somewhat before the true last frame.
            Bitmap frame = retriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            if (frame == null || orientation == 0) return frame;
            Matrix matrix = new Matrix();
            matrix.postRotate(orientation);
            return Bitmap.createBitmap(frame, 0, 0, frame.getWidth(), frame.getHeight(), matrix, true);
        } catch (RuntimeException e) {
            Analytics.logException(e);
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                Analytics.logException(e);
            }
        }
    }

    /** Lets the media scanner add the file to the device's gallery. */
    public static void addToGallery(Context context, String path) {
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, null, null);
    }

    /** The rotation (0, 90, 180 or 270) the video file asks for, 0 when it cannot be read. */
    public static int getRotation(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            // A non-numeric tag makes parseInt throw a RuntimeException, which the catch below
            // turns into 0.
            return rotation == null ? 0 : Integer.parseInt(rotation);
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
