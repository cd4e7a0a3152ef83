package unnamed;

import android.app.Activity;

import com.video.leep.video.enlightvideo.ui.dialog.DialogHelper;

/**
 * What a yes to the projects screen's prompt leads to: the request to rate the app in the store.
 */
public class PromptActions {

    public static void confirm(Activity activity) {
        DialogHelper.showRatingDialog(activity);
    }
}
