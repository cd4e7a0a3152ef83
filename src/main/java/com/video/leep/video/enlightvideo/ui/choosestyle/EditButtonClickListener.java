/*
 * Click listener for the back-to-edit button; after the base class's debouncing, each click goes
 * to the activity unchanged.
 */
package com.video.leep.video.enlightvideo.ui.choosestyle;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards debounced clicks on the back-to-edit button to the activity's onBackToEditClicked.
 */
class EditButtonClickListener extends DebouncingOnClickListener {
    final ChooseStyleActivity_ViewBinding binding;
    final ChooseStyleActivity activity;

    EditButtonClickListener(ChooseStyleActivity_ViewBinding binding, ChooseStyleActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View v) {
        // The view argument plays no part; the activity method alone decides what happens.
        activity.onBackToEditClicked();
    }
}
