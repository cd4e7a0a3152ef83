/*
 * Connects the tilt-shift layout to TiltShiftFragment. The constructor finds each view by id,
 * stores the views the fragment uses in its fields, and gives each button a listener that calls
 * the matching fragment method. unbind reverses all of this and may run only once.
 */
package com.video.leep.video.enlightvideo.ui.tiltshift;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;

import com.video.leep.video.enlightvideo.R;

import butterknife.internal.Utils;

public class TiltShiftFragment_ViewBinding implements Unbinder {
  private TiltShiftFragment target;

  /**
   * The five buttons are kept here so that unbind can detach their listeners.
   */
  private View doneButton;

  private View noneButton;

  private View cancelButton;

  private View radialButton;

  private View linearButton;

  public TiltShiftFragment_ViewBinding(final TiltShiftFragment target, View source) {
    this.target = target;

    View view;
    // Utils.findRequiredView throws when the layout lacks the id, so a missing view fails at bind
    // time instead of at first use.
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'mRootView'", ViewGroup.class);
    target.adViewGroup = Utils.findRequiredViewAsType(source, R.id.tilt_shift_timeline_placeholder, "field 'adViewGroup'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.edit_subscreen_done_button, "field 'mSubmitButton' and method 'onClickSubmit'");
    target.mSubmitButton = view;
    doneButton = view;
    view.setOnClickListener(new SubmitClickListener(this, target));
    // The none button also becomes the first mActiveFilterView, which onActivityCreated activates.
    view = Utils.findRequiredView(source, R.id.tilt_shift_none_button, "field 'mActiveFilterView' and method 'onFilterClicked'");
    target.mActiveFilterView = view;
    noneButton = view;
    view.setOnClickListener(new NoneFilterClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.edit_subscreen_cancel_button, "method 'onClickCancel'");
    cancelButton = view;
    view.setOnClickListener(new CancelClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.tilt_shift_radial_button, "method 'onFilterClicked'");
    radialButton = view;
    view.setOnClickListener(new RadialFilterClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.tilt_shift_linear_button, "method 'onFilterClicked'");
    linearButton = view;
    view.setOnClickListener(new LinearFilterClickListener(this, target));
  }

  @Override
  public void unbind() {
    TiltShiftFragment target = this.target;
    // The first unbind sets target to null, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's view fields become null here, so fragment code that reads them after
    // onDestroyView gets null.
    target.mRootView = null;
    target.adViewGroup = null;
    target.mSubmitButton = null;
    target.mActiveFilterView = null;

    doneButton.setOnClickListener(null);
    doneButton = null;
    noneButton.setOnClickListener(null);
    noneButton = null;
    cancelButton.setOnClickListener(null);
    cancelButton = null;
    radialButton.setOnClickListener(null);
    radialButton = null;
    linearButton.setOnClickListener(null);
    linearButton = null;
  }
}
