/*
 * Binds SpeedVideoFragment's views from the inflated layout and attaches the done and cancel click
 * listeners; ButterKnife.bind in onCreateView creates it and the fragment keeps it as its
 * Unbinder. Each lookup goes through findRequiredView, which fails with the given description when
 * an id is missing. unbind in onDestroyView clears the fields and listeners again.
 */
package com.video.leep.video.enlightvideo.ui.speedvideo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.video.leep.video.enlightvideo.R;
import com.video.leep.video.enlightvideo.ui.common.widget.trimtimeline.TrimVideoTimelineView;

import butterknife.internal.Utils;

public class SpeedVideoFragment_ViewBinding implements Unbinder {
  private SpeedVideoFragment target;

  /**
   * Held only so unbind can detach the click listeners; the cancel button has no fragment field.
   */
  private View doneButtonView;

  private View cancelButtonView;

  public SpeedVideoFragment_ViewBinding(final SpeedVideoFragment target, View source) {
    this.target = target;

    View view;
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", ViewGroup.class);
    target.adViewGroup = Utils.findRequiredViewAsType(source, R.id.speed_video_timeline_placeholder, "field 'adViewGroup'", ViewGroup.class);
    target.adjustSpeedSeekBar = Utils.findRequiredViewAsType(source, R.id.sbAdjustSpeed, "field 'adjustSpeedSeekBar'", SeekBar.class);
    target.trimView = Utils.findRequiredViewAsType(source, R.id.speed_video_timeline_view, "field 'trimView'", TrimVideoTimelineView.class);
    target.speedValueTextView = Utils.findRequiredViewAsType(source, R.id.tvSpeedValue, "field 'speedValueTextView'", TextView.class);
    target.trimCaptionLeftTextView = Utils.findRequiredViewAsType(source, R.id.trim_caption_left, "field 'trimCaptionLeftTextView'", TextView.class);
    target.trimCaptionCenterTextView = Utils.findRequiredViewAsType(source, R.id.trim_caption_center, "field 'trimCaptionCenterTextView'", TextView.class);
    target.trimCaptionRightTextView = Utils.findRequiredViewAsType(source, R.id.trim_caption_right, "field 'trimCaptionRightTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.edit_subscreen_done_button, "field 'doneButton' and method 'onClickDone'");
    // Done is stored on the fragment too, since SpeedSeekBarListener and setEditingEnabled toggle
    // it.
    target.doneButton = view;
    doneButtonView = view;
    view.setOnClickListener(new DoneClickListener(this,target));
    view = Utils.findRequiredView(source, R.id.edit_subscreen_cancel_button, "method 'onClickCancel'");
    cancelButtonView = view;
    view.setOnClickListener(new CancelClickListener(this,target));
  }

  @Override
  public void unbind() {
    SpeedVideoFragment target = this.target;
    // A second unbind throws, since the first clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.adViewGroup = null;
    target.adjustSpeedSeekBar = null;
    target.trimView = null;
    target.speedValueTextView = null;
    target.trimCaptionLeftTextView = null;
    target.trimCaptionCenterTextView = null;
    target.trimCaptionRightTextView = null;
    target.doneButton = null;

    // Removing the listeners drops the views' references to the fragment they hold.
    doneButtonView.setOnClickListener(null);
    doneButtonView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
  }
}
