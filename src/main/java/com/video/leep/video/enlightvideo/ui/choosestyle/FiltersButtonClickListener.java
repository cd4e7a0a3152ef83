/*
 * Click listener for the filters tab; the debouncing base class filters out rapid repeats before
 * doClick forwards the click.
 */
package com.video.leep.video.enlightvideo.ui.choosestyle;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards debounced clicks on the filters tab to the activity's onFiltersButtonClicked.
 */
class FiltersButtonClickListener extends DebouncingOnClickListener {
    final ChooseStyleActivity_ViewBinding binding;
    final ChooseStyleActivity activity;

    FiltersButtonClickListener(ChooseStyleActivity_ViewBinding binding, ChooseStyleActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View v) {
        // The clicked view is ignored, and the activity handles every click that gets through the
        // same way.
        activity.onFiltersButtonClicked();
    }
}
