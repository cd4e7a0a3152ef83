package com.selvatec.testapp.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Window;

/**
 * Prepares a promotion dialog before show(): no title, a transparent frame, 95% of the screen's
 * width and 90% of its height, not closed by a tap outside.
 */
public class Utility {
    public static void setUpDialog(Dialog dialog, Activity activity) {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout((int) (metrics.widthPixels * 0.95), (int) (metrics.heightPixels * 0.90));
        dialog.setCanceledOnTouchOutside(false);
    }
}
