/*
 * One-shot layout callback. On the first global layout it unregisters itself, then selects plain
 * trim mode by calling onClickTrimButton with the trim option view.
 */
package com.video.leep.video.enlightvideo.ui.trimvideo;

import android.view.ViewTreeObserver;

class TrimLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final TrimVideoFragment fragment;
    TrimLayoutListener(TrimVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        fragment.rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        fragment.onClickTrimButton(fragment.trimVideoTrimButton);
    }
}
