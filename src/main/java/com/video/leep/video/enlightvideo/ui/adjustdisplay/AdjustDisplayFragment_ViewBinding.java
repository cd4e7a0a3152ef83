/*
 * Links the adjust-display layout to AdjustDisplayFragment: the constructor looks up each required
 * view, stores five of them in the fragment's fields and attaches debounced click listeners that
 * call onFilterClicked, onClickDone or onClickCancel. All six adjustment options share
 * onFilterClicked and pass the tapped view, whose id picks the adjustment. unbind reverses this
 * once, clearing the fragment's fields and every listener; a second call throws.
 */
package com.video.leep.video.enlightvideo.ui.adjustdisplay;

import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import butterknife.Unbinder;

import com.video.leep.video.enlightvideo.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AdjustDisplayFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind clears it and uses null to detect a repeated call.
   */
  private AdjustDisplayFragment target;

  /**
   * Each clickable view is kept, including those with no fragment field, so unbind can detach its
   * listener.
   */
  private View brightnessView;

  private View doneView;

  private View cancelView;

  private View contrastView;

  private View hueView;

  private View saturationView;

  private View vibranceView;

  private View shadowView;

  public AdjustDisplayFragment_ViewBinding(final AdjustDisplayFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'mRootView'", ViewGroup.class);
    target.adViewGroup =
        Utils.findRequiredViewAsType(source, R.id.adjust_display_timeline_placeholder, "field 'adViewGroup'",
            ViewGroup.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.sbAdjustDisplayVolume, "field 'mSeekBar'", SeekBar.class);
    // The brightness view is both a fragment field and one of the option buttons.
    view = Utils.findRequiredView(source, R.id.llAdjustDisplayBrightness, "field 'brightnessButton' and method 'onFilterClicked'");
    target.brightnessButton = view;
    brightnessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onFilterClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_subscreen_done_button, "field 'doneButton' and method 'onClickDone'");
    target.doneButton = view;
    doneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickDone();
      }
    });
    // Cancel gets only a handler, no fragment field.
    view = Utils.findRequiredView(source, R.id.edit_subscreen_cancel_button, "method 'onClickCancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.llAdjustDisplayContrast, "method 'onFilterClicked'");
    contrastView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onFilterClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.llAdjustDisplayHue, "method 'onFilterClicked'");
    hueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onFilterClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.llAdjustDisplaySaturation, "method 'onFilterClicked'");
    saturationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onFilterClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.llAdjustDisplayVibrance, "method 'onFilterClicked'");
    vibranceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onFilterClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.llAdjustDisplayShadow, "method 'onFilterClicked'");
    shadowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onFilterClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    AdjustDisplayFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fragment code that runs after onDestroyView sees these views as null.
    target.mRootView = null;
    target.adViewGroup = null;
    target.mSeekBar = null;
    target.brightnessButton = null;
    target.doneButton = null;

    // Listeners are removed so the views no longer reference the fragment.
    brightnessView.setOnClickListener(null);
    brightnessView = null;
    doneView.setOnClickListener(null);
    doneView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    contrastView.setOnClickListener(null);
    contrastView = null;
    hueView.setOnClickListener(null);
    hueView = null;
    saturationView.setOnClickListener(null);
    saturationView = null;
    vibranceView.setOnClickListener(null);
    vibranceView = null;
    shadowView.setOnClickListener(null);
    shadowView = null;
  }
}
