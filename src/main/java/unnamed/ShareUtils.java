package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.video.leep.video.enlightvideo.R;

import java.io.File;

/**
 * Hands an exported video to other apps by Android intents. The grid's share targets by index:
 * 0 Snapchat, 1 Messenger, 2 GIF, 3 Email, 4 WhatsApp, 5 More, 6 Facebook, 7 LinkedIn, 8 Export GIF
 * (no package).
 */
public class ShareUtils {
    private static final String[] PACKAGES = {
            "com.snapchat.android",
            "com.facebook.orca",
            null,
            "com.google.android.gm",
            "com.whatsapp",
            null,
            "com.facebook.katana",
            "com.linkedin.android"
    };
    private static final int[] NAMES = {
            R.string.share_app_snapchat,
            R.string.share_app_messenger,
            R.string.share_app_gif,
            R.string.share_app_email,
            R.string.share_app_whatsapp,
            R.string.share_app_more,
            R.string.share_app_facebook,
            R.string.share_app_linkedin,
            R.string.share_app_export_gif
    };

    public static String getAppPackage(int appIndex) {
        return appIndex >= 0 && appIndex < PACKAGES.length ? PACKAGES[appIndex] : null;
    }

    /** The number of share targets in the grid. */
    public static int getAppCount() {
        return NAMES.length;
    }

    public static String getAppName(Context context, int appIndex) {
        return context.getString(NAMES[appIndex]);
    }

    /** A SEND intent for the video, readable by the receiving app through the file provider. */
    static Intent createSendIntent(Context context, String path, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/mp4");
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (text != null) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        return intent;
    }

    /** Lets the user pick any app that takes a video. */
    public static void launchShare(Activity activity, String path, String text) {
        activity.startActivity(Intent.createChooser(createSendIntent(activity, path, text),
                activity.getString(R.string.share_title)));
    }

    public static void shareVideo(Activity activity, String path, String text) {
        launchShare(activity, path, text);
    }

    /** Posts to Facebook; without the app, any app that takes a video. */
    public static void postVideo(Activity activity, String path, String text) {
        shareToApp(activity, 6, path, text);
    }

    /** Sends the video to the app of this grid index; without that app, any app that takes it. */
    public static void shareToApp(Activity activity, int appIndex, String path, String text) {
        Intent intent = createSendIntent(activity, path, text);
        intent.setPackage(getAppPackage(appIndex));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            launchShare(activity, path, text);
        }
    }

    /** Opens the app, or its store page when it is not installed. */
    public static void openApp(Activity activity, String name, String pkg) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(pkg);
        if (intent == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Analytics.logError("no app to open %s", name);
        }
    }
}
