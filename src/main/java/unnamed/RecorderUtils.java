/*
 * Helpers for the camera recorder: unique output file names, a camcorder quality level and the
 * start and stop sounds. Each quality method prefers 720p when the device has that profile and
 * otherwise falls back to the HIGH level of the same kind.
 */
package unnamed;

import android.media.CamcorderProfile;
import android.media.MediaActionSound;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class RecorderUtils {
    private RecorderUtils() {
    }

    /**
     * A new, not yet existing file in the folder (made if missing): a .jpg for a picture, else an
     * .mp4. Null when the folder cannot be made.
     */
    public static File createOutputFile(String dir, boolean picture) {
        File folder = new File(dir);
        if (!folder.isDirectory() && !folder.mkdirs()) return null;
        // Locale.US keeps the digits ASCII. The stamp goes down to milliseconds, so two files made
        // in the same millisecond can clash, and the loop below handles that.
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        File file = new File(folder, (picture ? "IMG_" : "VID_") + stamp + (picture ? ".jpg" : ".mp4"));
        // Tries suffixes _1, _2 and so on until a name is free. The name is only checked here, so
        // a file with it may still be created elsewhere before the caller writes.
        for (int i = 1; file.exists(); i++) {
            file = new File(folder, (picture ? "IMG_" : "VID_") + stamp + "_" + i + (picture ? ".jpg" : ".mp4"));
        }
        return file;
    }

    public static int getTimeLapseQuality(int cameraId) {
        return CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_TIME_LAPSE_720P)
                ? CamcorderProfile.QUALITY_TIME_LAPSE_720P : CamcorderProfile.QUALITY_TIME_LAPSE_HIGH;
    }

    public static int getVideoQuality(int cameraId) {
        return CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_720P)
                ? CamcorderProfile.QUALITY_720P : CamcorderProfile.QUALITY_HIGH;
    }

    public static int getDefaultQuality() {
        // Without a camera id, the check runs against the device's default camera.
        return CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_720P)
                ? CamcorderProfile.QUALITY_720P : CamcorderProfile.QUALITY_HIGH;
    }

    /** The record button's start and stop sounds (its own click sound is off). */
    public static class FileSource {
        private final MediaActionSound sound = new MediaActionSound();

        public FileSource() {
            // Loading ahead lets the first play sound at once rather than after the sound is
            // loaded.
            sound.load(MediaActionSound.START_VIDEO_RECORDING);
            sound.load(MediaActionSound.STOP_VIDEO_RECORDING);
        }

        public void prepare() {
            sound.play(MediaActionSound.START_VIDEO_RECORDING);
        }

        public void finish() {
            sound.play(MediaActionSound.STOP_VIDEO_RECORDING);
        }

        /**
         * Frees the sound resources; prepare and finish must not be called afterwards.
         */
        public void release() {
            sound.release();
        }
    }
}
