/*
 * Forwards a tap on its view to AddTextFragment.onClickEditStyleButton through ButterKnife's
 * debouncing listener, which ignores further clicks until a runnable it posts has run.
 */
package com.video.leep.video.enlightvideo.ui.addtext;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class EditStyleClickListener extends DebouncingOnClickListener {
  final AddTextFragment_ViewBinding binding;
  final AddTextFragment fragment;

  EditStyleClickListener(AddTextFragment_ViewBinding binding, AddTextFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override public void doClick(View view) {
    fragment.onClickEditStyleButton();
  }
}
