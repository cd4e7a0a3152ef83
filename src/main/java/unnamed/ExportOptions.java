package unnamed;

import android.graphics.Point;

/**
 * The export settings in use. The nested enum is a project's frame shape; its ordinal is the
 * project's orientation and travels as the camera's "project_orientation" extra.
 */
public class ExportOptions {
    private static ExportOptions current = new ExportOptions();

    private boolean highResolution;

    public static ExportOptions getCurrent() {
        return current;
    }

    public boolean isHighResolution() {
        return highResolution;
    }

    public enum FrameShape {
        SQUARE,
        LANDSCAPE,
        PORTRAIT
    }

    /** The output frame height (1080, 720 or 360 lines) and frame rate of an export. */
    private int height = 720;
    private int frameRate = 30;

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
}
