/*
 * Forwards taps on the cancel button, wired by TiltShiftFragment_ViewBinding, to
 * TiltShiftFragment.onClickCancel. The ButterKnife debouncing base class drops rapid repeat clicks
 * before doClick runs.
 */
package com.video.leep.video.enlightvideo.ui.tiltshift;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CancelClickListener extends DebouncingOnClickListener {
    final TiltShiftFragment_ViewBinding binding;
    final TiltShiftFragment fragment;

    CancelClickListener(
            TiltShiftFragment_ViewBinding binding,
            TiltShiftFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onClickCancel();
    }
}
