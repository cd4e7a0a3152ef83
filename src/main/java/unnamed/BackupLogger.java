package unnamed;

import android.content.Context;
import android.util.Log;

/**
 * Logs the backup agent's work to Android's log, tagged with the package it runs for.
 */
public class BackupLogger {
    private static String tag = "Backup";

    public static void init(Context context) {
        tag = "Backup " + context.getPackageName();
    }

    public static void log(String message) {
        Log.i(tag, message);
    }
}
