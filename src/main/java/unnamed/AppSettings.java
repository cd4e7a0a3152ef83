package unnamed;

/**
 * App-wide settings; the export options are the current ones.
 */
public class AppSettings {
    private static final AppSettings INSTANCE = new AppSettings();

    public static AppSettings getInstance() {
        return INSTANCE;
    }

    public ExportOptions getExportOptions() {
        return ExportOptions.getCurrent();
    }
}
