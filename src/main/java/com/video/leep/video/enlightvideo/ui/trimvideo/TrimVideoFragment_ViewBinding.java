/*
 * Binds TrimVideoFragment's fields to views in an inflated layout, using ButterKnife's helpers.
 * The constructor looks up each required view, assigns it to the fragment, and attaches debounced
 * click listeners that call the fragment's handlers. The five clickable views are also kept here
 * so unbind() can detach their listeners. unbind() nulls the fragment's view fields, and it can
 * run only once: a second call throws IllegalStateException.
 */
package com.video.leep.video.enlightvideo.ui.trimvideo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;

import com.video.leep.video.enlightvideo.R;
import com.video.leep.video.enlightvideo.ui.common.widget.ContinuousClickImageView;
import com.video.leep.video.enlightvideo.ui.common.widget.trimtimeline.TrimVideoTimelineView;

import butterknife.internal.Utils;

public class TrimVideoFragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind(). A null value means the bindings are already gone.
     */
    private TrimVideoFragment target;

    /**
     * This and the other clickable view fields below are kept only so unbind() can remove their
     * listeners.
     */
    private View trimButtonView;

    private View cancelButtonView;

    private View doneButtonView;

    private View cutButtonView;

    private View splitButtonView;

    public TrimVideoFragment_ViewBinding(TrimVideoFragment target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws IllegalStateException naming the field if the id is missing
        // or the view has the wrong type.
        target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", ViewGroup.class);
        target.adViewGroup = Utils.findRequiredViewAsType(source, R.id.trim_timeline_placeholder, "field 'adViewGroup'", ViewGroup.class);
        target.trimView = Utils.findRequiredViewAsType(source, R.id.trim_timeline_view, "field 'trimView'", TrimVideoTimelineView.class);
        // The trim option is both a fragment field and a click target, so it is stored in the
        // fragment and here.
        view = Utils.findRequiredView(source, R.id.llTrimVideoTrim, "field 'trimVideoTrimButton' and method 'onClickTrimButton'");
        target.trimVideoTrimButton = view;
        trimButtonView = view;
        view.setOnClickListener(new TrimButtonListener(this, target));
        target.trimCaptionLeftTextView = Utils.findRequiredViewAsType(source, R.id.trim_caption_left, "field 'trimCaptionLeftTextView'", TextView.class);
        target.trimCaptionCenterTextView = Utils.findRequiredViewAsType(source, R.id.trim_caption_center, "field 'trimCaptionCenterTextView'", TextView.class);
        target.trimCaptionRightTextView = Utils.findRequiredViewAsType(source, R.id.trim_caption_right, "field 'trimCaptionRightTextView'", TextView.class);
        target.previousFrameButton = Utils.findRequiredViewAsType(source, R.id.trim_timeline_previous_button, "field 'previousFrameButton'", ContinuousClickImageView.class);
        target.nextFrameButton = Utils.findRequiredViewAsType(source, R.id.trim_timeline_next_button, "field 'nextFrameButton'", ContinuousClickImageView.class);
        view = Utils.findRequiredView(source, R.id.edit_subscreen_done_button, "field 'doneButton' and method 'onClickStartTrim'");
        target.doneButton = view;
        doneButtonView = view;
        view.setOnClickListener(new StartTrimListener(this, target));
        // Cancel, cut and split are click targets only and have no fragment field.
        view = Utils.findRequiredView(source, R.id.edit_subscreen_cancel_button, "method 'onClickCancel'");
        cancelButtonView = view;
        view.setOnClickListener(new TrimCancelListener(this, target));
        view = Utils.findRequiredView(source, R.id.llTrimVideoCut, "method 'onClickCutButton'");
        cutButtonView = view;
        view.setOnClickListener(new CutButtonListener(this, target));
        view = Utils.findRequiredView(source, R.id.llTrimVideoSplit, "method 'onClickSplitButton'");
        splitButtonView = view;
        view.setOnClickListener(new SplitButtonListener(this, target));
    }

    @Override
    public void unbind() {
        TrimVideoFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before anything else, so a second unbind() throws instead of running
        // again.
        this.target = null;

        target.rootView = null;
        target.adViewGroup = null;
        target.trimView = null;
        target.trimVideoTrimButton = null;
        target.trimCaptionLeftTextView = null;
        target.trimCaptionCenterTextView = null;
        target.trimCaptionRightTextView = null;
        target.previousFrameButton = null;
        target.nextFrameButton = null;
        target.doneButton = null;

        // Removing the listeners drops the views' references to listener objects that hold the
        // fragment.
        trimButtonView.setOnClickListener(null);
        trimButtonView = null;
        doneButtonView.setOnClickListener(null);
        doneButtonView = null;
        cancelButtonView.setOnClickListener(null);
        cancelButtonView = null;
        cutButtonView.setOnClickListener(null);
        cutButtonView = null;
        splitButtonView.setOnClickListener(null);
        splitButtonView = null;
    }
}
