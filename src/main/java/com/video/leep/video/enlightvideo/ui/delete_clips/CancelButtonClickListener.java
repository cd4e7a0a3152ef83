/*
 * Click handler for the delete-clips cancel button, created by the fragment's view binding. Each
 * click that gets past ButterKnife's debouncing goes to the fragment's onClickCancel, which calls
 * closeScreen.
 */
package com.video.leep.video.enlightvideo.ui.delete_clips;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CancelButtonClickListener extends DebouncingOnClickListener {
    final DeleteClipsFragment fragment;
    final DeleteClipsFragment_ViewBinding binding;
    CancelButtonClickListener(DeleteClipsFragment_ViewBinding binding, DeleteClipsFragment frag) {
        super();
        this.binding = binding;
        fragment = frag;
    }
    @Override
    public void doClick(View view) {
        fragment.onClickCancel();
    }
}
