package com.video.leep.video.enlightvideo.edit.helpers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The start-up flags: whether the introduction has asked for the permissions, and whether a
 * project was ever started from the projects screen.
 */
public class SharedPreferencesUtil {
    private static final String PREFS = "start_flags";
    private static final String KEY_CHECK_PERMISSION = "check_permission";
    private static final String KEY_FIRST = "first";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean getCheckPermission(Context context) {
        return prefs(context).getBoolean(KEY_CHECK_PERMISSION, false);
    }

    public static void setCheckPermission(Context context, boolean checked) {
        prefs(context).edit().putBoolean(KEY_CHECK_PERMISSION, checked).apply();
    }

    public static void setFirst(Context context, boolean first) {
        prefs(context).edit().putBoolean(KEY_FIRST, first).apply();
    }
}
