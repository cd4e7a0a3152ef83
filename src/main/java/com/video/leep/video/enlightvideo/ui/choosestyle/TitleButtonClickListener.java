/*
 * Turns Butter Knife's debounced click on the title button into a call to
 * ChooseStyleActivity.onTitleButtonClicked, using the activity passed in at construction.
 */
package com.video.leep.video.enlightvideo.ui.choosestyle;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards debounced clicks on the title button to the activity's onTitleButtonClicked.
 */
class TitleButtonClickListener extends DebouncingOnClickListener {
    final ChooseStyleActivity_ViewBinding binding;
    final ChooseStyleActivity activity;

    TitleButtonClickListener(ChooseStyleActivity_ViewBinding binding, ChooseStyleActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View v) {
        // Runs only when the debouncing base class lets the click through, so a burst of taps
        // gives one call; the clicked view is not used.
        activity.onTitleButtonClicked();
    }
}
