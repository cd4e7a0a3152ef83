/*
 * A dialog click listener that opens its stored URL with an ACTION_VIEW intent when the positive
 * button is pressed, and shows a long toast when no app can handle the intent. DialogHelper uses
 * it for the captcha Yes/No dialog.
 */
package com.video.leep.video.enlightvideo.ui.dialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

final class UrlOpenListener implements DialogInterface.OnClickListener {
    final String url;
    final Context context;

    UrlOpenListener(String url, Context context) {

        this.url = url;
        this.context = context;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Other buttons, such as "No" in the captcha dialog, do nothing here.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            try {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(this.url));
                this.context.startActivity(i);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this.context, "No application can handle this request. Please install a webbrowser", Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }

        }

    }
}
