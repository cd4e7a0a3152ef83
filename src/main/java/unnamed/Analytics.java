/*
 * Static helpers that write every message to android.util.Log under one TAG. The methods differ
 * only in log level and in a fixed prefix such as "event: " or "screen: "; the format overloads
 * build the text with String.format first.
 */
package unnamed;

import android.util.Log;

/**
 * The app's log facade: every message, screen, event and error goes to Android's log under one
 * tag. Formats take %s, %d and %f.
 */
public class Analytics {
    /**
     * Package-private, so code in this package can read it to log under the same tag.
     */
    static final String TAG = "VideoLeap";

    public static void log(String message) {
        Log.i(TAG, message);
    }

    /**
     * String.format uses the default locale, so %f may print a comma as the decimal separator. A
     * bad format throws before anything is logged.
     */
    public static void log(String format, Object... args) {
        Log.i(TAG, String.format(format, args));
    }

    /**
     * Logs at warn level with the stack trace and no message text, unlike logError(Throwable),
     * which logs at error.
     */
    public static void log(Throwable t) {
        Log.w(TAG, t);
    }

    public static void logDebug(String message) {
        Log.d(TAG, message);
    }

    public static void logDebug(String format, Object... args) {
        Log.d(TAG, String.format(format, args));
    }

    public static void logError(Throwable t) {
        Log.e(TAG, "error", t);
    }

    public static void logError(String message) {
        Log.e(TAG, message);
    }

    public static void logError(String format, Object... args) {
        Log.e(TAG, String.format(format, args));
    }

    /**
     * Same output as logError(Throwable), except that the message reads "exception".
     */
    public static void logException(Throwable t) {
        Log.e(TAG, "exception", t);
    }

    public static void logInfo(String message) {
        Log.i(TAG, message);
    }

    public static void logEvent(String event) {
        Log.i(TAG, "event: " + event);
    }

    public static void logScreen(String screen) {
        Log.i(TAG, "screen: " + screen);
    }

    public static void logPage(String page) {
        Log.i(TAG, "page: " + page);
    }

    public static void logAction(String action) {
        Log.i(TAG, "action: " + action);
    }

    public static void logMessage(String message) {
        Log.i(TAG, message);
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void debug(String format, Object... args) {
        Log.d(TAG, String.format(format, args));
    }
}
