package com.video.leep.video.enlightvideo.ui.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The progress dialog's cancel view: cancels the dialog.
 */
class AdProgressDialogCancelClickListener extends DebouncingOnClickListener {
    final AdProgressDialog_ViewBinding binding;
    final AdProgressDialog dialog;

    AdProgressDialogCancelClickListener(AdProgressDialog_ViewBinding binding, AdProgressDialog dialog) {
        this.binding = binding;
        this.dialog = dialog;
    }

    @Override
    public void doClick(View v) {
        dialog.onClickCancel();
    }
}
