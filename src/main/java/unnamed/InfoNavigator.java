/*
 * Shows a dialog titled with the app name, whose message is the projects_info_message string
 * filled in with the installed package's version name.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.video.leep.video.enlightvideo.R;
import com.video.leep.video.enlightvideo.ui.dialog.DialogHelper;

/**
 * Opens the app's info: its name, what it is and its version.
 */
public class InfoNavigator {

    public static void open(Activity activity) {
        String version;
        try {
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "";
        }
        DialogHelper.showConfirmDialog(activity, activity.getString(R.string.app_name),
                activity.getString(R.string.projects_info_message, version), null);
    }
}
