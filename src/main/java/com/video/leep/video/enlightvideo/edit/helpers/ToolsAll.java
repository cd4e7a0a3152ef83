package com.video.leep.video.enlightvideo.edit.helpers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Looks resources up by name, and starts the feedback mail.
 */
public class ToolsAll {
    private static int identifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int findViewId(Context context, String name) {
        return identifier(context, name, "id");
    }

    public static int getIdLayout(Context context, String name) {
        return identifier(context, name, "layout");
    }

    public static int getIdString(Context context, String name) {
        return identifier(context, name, "string");
    }

    /**
     * Opens the mail app on a message to the given address; the context may be the application's.
     */
    public static void sendFeedBack(Context context, String email, String text) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
