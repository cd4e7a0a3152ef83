/*
 * Click handler for the yearly purchase button. Quick repeat taps are ignored by the debouncing
 * base, and each accepted tap starts the yearly purchase through the activity.
 */
package com.video.leep.video.enlightvideo.ui.promo;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class YearButtonListener extends DebouncingOnClickListener {
  final PromoActivity_ViewBinding binding;
  final PromoActivity activity;

  YearButtonListener(PromoActivity_ViewBinding binding, PromoActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onYearButtonClicked();
  }
}
