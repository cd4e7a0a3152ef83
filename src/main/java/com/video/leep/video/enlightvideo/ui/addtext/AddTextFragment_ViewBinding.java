/*
 * Connects the views of the add-text layout to AddTextFragment's fields and attaches click
 * listeners to six of them. The constructor runs against the inflated layout, the source view. It
 * looks up each view by id, fills the matching field, and for clickable views gives a listener
 * both this binding and the fragment. unbind reverses everything: it nulls the fragment's view
 * fields, detaches the six listeners and drops the references kept for them. It may only be called
 * once per binding.
 */
package com.video.leep.video.enlightvideo.ui.addtext;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.video.leep.video.enlightvideo.R;
import com.video.leep.video.enlightvideo.ui.common.widget.trimtimeline.TrimTimelineView;

import butterknife.internal.Utils;

public class AddTextFragment_ViewBinding implements Unbinder {
    private AddTextFragment fragment;

    /**
     * Kept only so unbind can detach the click listeners set in the constructor.
     */
    private View viewSource1;
    private View viewSource2;
    private View viewSource3;
    private View viewSource4;
    private View viewSource5;
    private View viewSource6;

    public AddTextFragment_ViewBinding(AddTextFragment target, View source) {
        this.fragment = target;

        // findRequiredView throws when the id is absent from the layout, with the quoted
        // description in its message. A layout missing any of these views therefore fails at bind
        // time rather than later.
        target.timelinePlaceholderView =
                Utils.findRequiredView(source, R.id.add_text_timeline_placeholder, "field 'timelinePlaceholderView'");
        target.editStyleLayout =
                Utils.findRequiredView(source, R.id.add_text_style_layout, "field 'editStyleLayout'");
        target.editDurationLayout =
                Utils.findRequiredView(source, R.id.add_text_duration_layout, "field 'editDurationLayout'");

        viewSource1 =
                Utils.findRequiredView(source, R.id.add_text_edit_style_button, "field 'editStyleButton' and method 'onClickEditStyleButton'");
        target.editStyleButton = viewSource1;
        // Each clickable view gets its own listener object, given both this binding and the
        // fragment.
        viewSource1.setOnClickListener(new EditStyleClickListener(this, target));

        viewSource2 =
                Utils.findRequiredView(source, R.id.add_text_edit_duration_button, "field 'editDurationButton' and method 'onClickEditDurationButton'");
        target.editDurationButton = viewSource2;
        viewSource2.setOnClickListener(new EditDurationClickListener(this, target));

        viewSource3 =
                Utils.findRequiredView(source, R.id.add_text_outline_button, "field 'outlineButton' and method 'onClickStyleOutline'");
        target.outlineButton = viewSource3;
        viewSource3.setOnClickListener(new StyleOutlineClickListener(this, target));

        viewSource4 =
                Utils.findRequiredView(source, R.id.add_text_fade_button, "field 'fadeButton' and method 'onClickStyleFade'");
        target.fadeButton = viewSource4;
        viewSource4.setOnClickListener(new StyleFadeClickListener(this, target));

        // findRequiredViewAsType also casts the found view to the given class, failing at bind
        // time if the type does not match.
        target.trimTimelineView =
                Utils.findRequiredViewAsType(source, R.id.add_text_trim_timeline_view, "field 'trimTimelineView'", TrimTimelineView.class);
        target.startTrimTimeTextView =
                Utils.findRequiredViewAsType(source, R.id.add_text_start_trim_text_view, "field 'startTrimTimeTextView'", TextView.class);
        target.endTrimTimeTextView =
                Utils.findRequiredViewAsType(source, R.id.add_text_end_trim_text_view, "field 'endTrimTimeTextView'", TextView.class);

        // Cancel and Done are bound for clicks only; the fragment keeps no field for either view.
        viewSource5 =
                Utils.findRequiredView(source, R.id.add_text_cancel_button, "method 'onClickCancel'");
        viewSource5.setOnClickListener(new CancelClickListener(this, target));

        viewSource6 =
                Utils.findRequiredView(source, R.id.add_text_done_button, "method 'onClickDone'");
        viewSource6.setOnClickListener(new DoneClickListener(this, target));
    }

    @Override
    public void unbind() {
        AddTextFragment target = this.fragment;
        // The fragment reference is cleared just below, so a second unbind on the same binding
        // throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.fragment = null;

        target.timelinePlaceholderView = null;
        target.editStyleLayout = null;
        target.editDurationLayout = null;
        target.editStyleButton = null;
        target.editDurationButton = null;
        target.outlineButton = null;
        target.fadeButton = null;
        target.trimTimelineView = null;
        target.startTrimTimeTextView = null;
        target.endTrimTimeTextView = null;

        // The views may outlive the binding, so each one is stripped of the listener that was
        // given this binding and the fragment.
        viewSource1.setOnClickListener(null);
        viewSource1 = null;
        viewSource2.setOnClickListener(null);
        viewSource2 = null;
        viewSource3.setOnClickListener(null);
        viewSource3 = null;
        viewSource4.setOnClickListener(null);
        viewSource4 = null;
        viewSource5.setOnClickListener(null);
        viewSource5 = null;
        viewSource6.setOnClickListener(null);
        viewSource6 = null;
    }
}
