/*
 * Connects AdProgressDialog's four view fields and its cancel view to views looked up by id inside
 * the given root view, and removes those links again. The string passed to each lookup names the
 * field or method that the id belongs to. The dialog's onCreate calls ButterKnife.bind, which is
 * what creates this binding.
 */
package com.video.leep.video.enlightvideo.ui.dialog;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.video.leep.video.enlightvideo.R;

/**
 * Binds the dialog's views and its cancel click. unbind() releases them and may run only once.
 */
public class AdProgressDialog_ViewBinding implements Unbinder {
    private AdProgressDialog target;
    private View cancelButton;

    public AdProgressDialog_ViewBinding(final AdProgressDialog target, View view) {
        this.target = target;
        // The required lookups fail instead of returning null when an id is absent or has the
        // wrong type, so a layout change shows up at bind time.
        target.messageTextView = Utils.findRequiredViewAsType(view, R.id.ad_progress_text_view_message, "field 'messageTextView'", TextView.class);
        target.percentageTextView = Utils.findRequiredViewAsType(view, R.id.ad_progress_text_view_percentage, "field 'percentageTextView'", TextView.class);
        target.valueTextView = Utils.findRequiredViewAsType(view, R.id.ad_progress_text_view_progress_value, "field 'valueTextView'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(view, R.id.ad_progress_bar, "field 'progressBar'", ProgressBar.class);
        View cancelView = Utils.findRequiredView(view, R.id.ad_progress_button_cancel, "method 'onClickCancel'");
        // The cancel view is kept so that unbind can detach its click listener.
        cancelButton = cancelView;
        // The listener receives both this binding and the dialog it serves.
        cancelView.setOnClickListener(new AdProgressDialogCancelClickListener(this, target));
    }

    @Override
    public void unbind() {
        final AdProgressDialog target = this.target;
        // A null target means unbind() already ran, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so a second unbind fails at the guard instead
        // of working on a half-cleared dialog.
        this.target = null;

        // After this point the dialog's view fields are null, so calling setProgress on it would
        // fail.
        target.messageTextView = null;
        target.percentageTextView = null;
        target.valueTextView = null;
        target.progressBar = null;

        // Removing the listener means the cancel view no longer refers to the binding or the
        // dialog.
        cancelButton.setOnClickListener(null);
        cancelButton = null;
    }
}
