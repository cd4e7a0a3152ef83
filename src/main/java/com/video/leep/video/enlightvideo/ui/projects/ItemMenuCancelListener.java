/*
 * Forwards clicks on the item menu's cancel view to the dialog's onClickCancel.
 */
package com.video.leep.video.enlightvideo.ui.projects;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ItemMenuCancelListener extends DebouncingOnClickListener {
    final ProjectItemMenuDialog_ViewBinding binding;
    final ProjectItemMenuDialog dialog;

    ItemMenuCancelListener(ProjectItemMenuDialog_ViewBinding binding, ProjectItemMenuDialog dialog) {
        this.binding = binding;
        this.dialog = dialog;
    }

    @Override
    public void doClick(View view) {
        // The debouncing base class calls doClick only for taps it accepts, dropping taps that
        // follow an accepted one too closely.
        dialog.onClickCancel();
    }
}
