package unnamed;

/**
 * The export settings in use. The nested enum, despite its name, is a project's frame shape; its
 * ordinal travels as the camera's "project_orientation" extra.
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

    public enum ExportListener {
        SQUARE,
        LANDSCAPE,
        PORTRAIT
    }
}
