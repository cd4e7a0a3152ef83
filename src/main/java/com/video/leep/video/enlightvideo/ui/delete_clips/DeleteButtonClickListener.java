/*
 * Click handler for the delete-clips done button, created by the fragment's view binding. Each
 * debounced click calls the fragment's onClickDelete, which asks the presenter to delete the
 * selected clips.
 */
package com.video.leep.video.enlightvideo.ui.delete_clips;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class DeleteButtonClickListener extends DebouncingOnClickListener {
    final DeleteClipsFragment fragment;
    final DeleteClipsFragment_ViewBinding binding;
    DeleteButtonClickListener(DeleteClipsFragment_ViewBinding binding, DeleteClipsFragment frag) {
        super();
        this.binding = binding;
        fragment = frag;
    }

    @Override
    public void doClick(View view) {
        fragment.onClickDelete();
    }
}
