/*
 * Stand-in for the crash-report service, an outside service that takes a user's problem report
 * about a project: the report is only written to the app's log.
 */
package unnamed;

import android.app.Activity;

import com.video.leep.video.enlightvideo.entity.VideoProject;

public class CrashReporter {
    private static final CrashReporter instance = new CrashReporter();

    public static CrashReporter getInstance() {
        return instance;
    }

    public void sendReport(Activity activity, VideoProject project, String text) {
        Analytics.log("problem report for project %d: %s", project.getId(), text);
    }
}
