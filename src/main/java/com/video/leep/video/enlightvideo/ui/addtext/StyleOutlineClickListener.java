/*
 * Forwards a tap to AddTextFragment.onClickStyleOutline, passing the tapped view, through
 * ButterKnife's debouncing listener, which ignores further clicks until its posted runnable has
 * run.
 */
package com.video.leep.video.enlightvideo.ui.addtext;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class StyleOutlineClickListener extends DebouncingOnClickListener {
  final AddTextFragment_ViewBinding binding;
  final AddTextFragment fragment;

  StyleOutlineClickListener(AddTextFragment_ViewBinding binding, AddTextFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override public void doClick(View view) {
    fragment.onClickStyleOutline(view);
  }
}
