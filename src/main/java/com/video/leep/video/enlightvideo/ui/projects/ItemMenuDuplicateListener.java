/*
 * Forwards clicks on the item menu's duplicate view to the dialog's onClickDuplicate.
 */
package com.video.leep.video.enlightvideo.ui.projects;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ItemMenuDuplicateListener extends DebouncingOnClickListener {
    final ProjectItemMenuDialog_ViewBinding binding;
    final ProjectItemMenuDialog dialog;

    ItemMenuDuplicateListener(ProjectItemMenuDialog_ViewBinding binding, ProjectItemMenuDialog dialog) {
        this.binding = binding;
        this.dialog = dialog;
    }

    @Override
    public void doClick(View view) {
        // Only taps accepted by the debouncing base class get here, so a quick repeat tap does not
        // ask for a second copy.
        dialog.onClickDuplicate();
    }
}
