package com.video.leep.video.enlightvideo.ui.dialog;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * The date picker dialog, opened on the given day.
 */
public class DatePickDialog extends DatePickerDialog {
    public DatePickDialog(Context context, OnDateSetListener listener, int year, int month, int dayOfMonth) {
        super(context, listener, year, month, dayOfMonth);
    }
}
