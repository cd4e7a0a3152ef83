package unnamed;

import android.graphics.Point;

/**
 * The output settings of an export: the frame height (1080, 720 or 360 lines), the frame rate and
 * the video bitrate that follows from them. One current set is kept for the app.
 */
public class ExportOptions {
    private static ExportOptions current;

    private int height = 720;
    private int frameRate = 30;

    public static synchronized ExportOptions getCurrent() {
        if (current == null) {
            current = new ExportOptions();
        }
        return current;
    }

    public boolean isHighResolution() {
        return height >= 1080;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    /** The 16:9 frame of this height; the movie creator fits it to the project's frame shape. */
    public Point getVideoSize() {
        return new Point(height * 16 / 9, height);
    }

    /** About 0.1 bit per pixel per frame at 30 fps; 60 fps takes half as much again. */
    public int getBitrate() {
        Point size = getVideoSize();
        int bitrate = (int) (size.x * size.y * 30 * 0.1f);
        return frameRate > 30 ? bitrate * 3 / 2 : bitrate;
    }

    /**
     * The frame shape of a project; the ordinal is the value kept in the project's orientation
     * column.
     */
    public enum ExportListener {
        LANDSCAPE, PORTRAIT, SQUARE;

        public static ExportListener of(int ordinal) {
            ExportListener[] values = values();
            return ordinal >= 0 && ordinal < values.length ? values[ordinal] : LANDSCAPE;
        }
    }
}
