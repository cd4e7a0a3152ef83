package unnamed;

import android.util.Log;

/**
 * The app's log facade: every message goes to Android's log under one tag.
 */
public class Analytics {
    static final String TAG = "VideoLeap";

    public static void log(String message) {
        Log.i(TAG, message);
    }

    public static void log(String format, Object... args) {
        Log.i(TAG, String.format(format, args));
    }

    public static void log(Throwable t) {
        Log.w(TAG, t);
    }

    public static void logError(Throwable t) {
        Log.e(TAG, "error", t);
    }
}
