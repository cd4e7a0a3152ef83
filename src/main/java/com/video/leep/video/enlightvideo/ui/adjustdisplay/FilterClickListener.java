/*
 * Passes each debounced click straight to the fragment's onFilterClicked with the clicked view;
 * the stored binding reference plays no part in the click.
 */
package com.video.leep.video.enlightvideo.ui.adjustdisplay;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class FilterClickListener extends DebouncingOnClickListener {
  final AdjustDisplayFragment_ViewBinding binding;
  final AdjustDisplayFragment fragment;

  FilterClickListener(AdjustDisplayFragment_ViewBinding binding, AdjustDisplayFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override public void doClick(View view) {
    fragment.onFilterClicked(view);
  }
}
