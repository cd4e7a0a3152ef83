package com.video.leep.video.enlightvideo.ui.choosestyle;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards debounced clicks on the fullscreen bar's done button to the activity's onFullscreenBarDoneClicked.
 */
class FullscreenBarDoneClickListener extends DebouncingOnClickListener {
    final ChooseStyleActivity_ViewBinding binding;
    final ChooseStyleActivity activity;

    FullscreenBarDoneClickListener(ChooseStyleActivity_ViewBinding binding, ChooseStyleActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View v) {
        activity.onFullscreenBarDoneClicked();
    }
}
