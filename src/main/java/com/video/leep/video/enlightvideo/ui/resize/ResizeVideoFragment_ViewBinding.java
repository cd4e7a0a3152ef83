/*
 * Connects ResizeVideoFragment's view fields to views found by id in the inflated layout and wires
 * the done and cancel buttons to debounced listeners. The constructor fails at once if any
 * required view is missing. unbind reverses all of it once, clearing the fragment's fields and the
 * button listeners.
 */
package com.video.leep.video.enlightvideo.ui.resize;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;

import com.video.leep.video.enlightvideo.R;
import com.video.leep.video.enlightvideo.ui.widget.TouchImageView;

import butterknife.internal.Utils;

public class ResizeVideoFragment_ViewBinding implements Unbinder {
  private ResizeVideoFragment target;

  private View doneButtonView;
  private View cancelButtonView;

  /**
   * Each lookup throws if the view is absent or of the wrong type, and names the quoted field in
   * the message.
   */
  public ResizeVideoFragment_ViewBinding(final ResizeVideoFragment target, View source) {
    this.target = target;

    target.mRootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'mRootView'", ViewGroup.class);
    target.mCropView = Utils.findRequiredViewAsType(source, R.id.vCropView, "field 'mCropView'", TouchImageView.class);
    target.placeholderTouchView = Utils.findRequiredView(source, R.id.resize_placeholder_touch_view, "field 'placeholderTouchView'");
    target.borderView = Utils.findRequiredView(source, R.id.resize_border_image_view, "field 'borderView'");
    target.mLetterboxRecyclerView = Utils.findRequiredViewAsType(source, R.id.rvLetterBox, "field 'mLetterboxRecyclerView'", RecyclerView.class);
    // The done view is also kept here, so unbind can clear its listener after nulling the fragment
    // field.
    doneButtonView = Utils.findRequiredView(source, R.id.edit_subscreen_done_button, "field 'doneButton' and method 'onClickDone'");
    target.doneButton = doneButtonView;
    doneButtonView.setOnClickListener(new DoneClickListener(this, target));
    cancelButtonView = Utils.findRequiredView(source, R.id.edit_subscreen_cancel_button, "method 'onClickCancel'");
    cancelButtonView.setOnClickListener(new CancelClickListener(this, target));
  }

  @Override
  public void unbind() {
    ResizeVideoFragment target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootView = null;
    target.mCropView = null;
    target.placeholderTouchView = null;
    target.borderView = null;
    target.mLetterboxRecyclerView = null;
    target.doneButton = null;

    // Removing the listeners drops the references from the views to the fragment.
    doneButtonView.setOnClickListener(null);
    doneButtonView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
  }
}
