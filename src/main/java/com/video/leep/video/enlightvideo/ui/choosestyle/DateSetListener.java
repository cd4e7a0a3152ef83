/*
 * Turns the date picker's year, month and day into a Date and hands it to the activity to save.
 */
package com.video.leep.video.enlightvideo.ui.choosestyle;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * Saves the picked day (at midnight) as the project's output date.
 */
class DateSetListener implements DatePickerDialog.OnDateSetListener {
    final ChooseStyleActivity activity;

    DateSetListener(ChooseStyleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        Calendar date = Calendar.getInstance();
        // clear() drops the current time fields, so the date lands at midnight; month stays
        // 0-based, as both the picker and Calendar use it.
        date.clear();
        date.set(year, month, dayOfMonth);
        activity.saveOutputDate(date.getTime());
    }
}
