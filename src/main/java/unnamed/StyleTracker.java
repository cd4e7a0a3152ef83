/*
 * Logs filter and theme picks as events named by a fixed prefix plus the chosen name, through one
 * shared instance.
 */
package unnamed;

/**
 * Logs the style choices through the log facade.
 */
public class StyleTracker {
    private static final StyleTracker INSTANCE = new StyleTracker();

    public static StyleTracker getInstance() {
        return INSTANCE;
    }

    public void onFilterSelected(String filter) {
        Analytics.logEvent("style_filter_" + filter);
    }

    public void onThemeSelected(String theme) {
        Analytics.logEvent("style_theme_" + theme);
    }
}
