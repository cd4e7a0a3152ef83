/*
 * Click listener bound to the author button; the debouncing base class decides which clicks reach
 * doClick, which passes them on unchanged.
 */
package com.video.leep.video.enlightvideo.ui.choosestyle;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards debounced clicks on the author button to the activity's onAuthorButtonClicked.
 */
class AuthorButtonClickListener extends DebouncingOnClickListener {
    final ChooseStyleActivity_ViewBinding binding;
    final ChooseStyleActivity activity;

    AuthorButtonClickListener(ChooseStyleActivity_ViewBinding binding, ChooseStyleActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View v) {
        // The view argument is ignored; each click that gets through calls the same activity
        // method.
        activity.onAuthorButtonClicked();
    }
}
