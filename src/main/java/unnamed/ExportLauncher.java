package unnamed;

import android.app.Activity;

import com.video.leep.video.enlightvideo.ui.save.SaveVideoActivity;

/**
 * Opens the export screen for a project with the chosen theme, filter and filter intensity.
 */
public class ExportLauncher {
    public static void start(Activity activity, int projectId, VideoTheme theme, VideoFilter filter, float intensity) {
        activity.startActivity(SaveVideoActivity.createIntent(activity, projectId, theme, filter, intensity));
    }
}
