/*
 * Forwards a tap to AddTextFragment.onClickStyleFade, passing the tapped view, through
 * ButterKnife's debouncing listener, which ignores further clicks until its posted runnable has
 * run.
 */
package com.video.leep.video.enlightvideo.ui.addtext;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class StyleFadeClickListener extends DebouncingOnClickListener {
  final AddTextFragment_ViewBinding binding;
  final AddTextFragment fragment;

  StyleFadeClickListener(AddTextFragment_ViewBinding binding, AddTextFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override public void doClick(View view) {
    fragment.onClickStyleFade(view);
  }
}
