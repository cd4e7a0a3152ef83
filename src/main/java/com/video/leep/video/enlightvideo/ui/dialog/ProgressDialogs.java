package com.video.leep.video.enlightvideo.ui.dialog;

import android.app.Activity;
import android.app.ProgressDialog;

import com.video.leep.video.enlightvideo.R;

/**
 * The "please wait" dialog: indeterminate, not cancellable by a touch outside.
 */
public class ProgressDialogs {
    public static ProgressDialog show(Activity activity) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setIndeterminate(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage(activity.getString(R.string.please_wait));
        dialog.show();
        return dialog;
    }
}
