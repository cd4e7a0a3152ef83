/*
 * Forwards taps on the done button to onClickSubmit, which checks premium status before
 * submitting. The debouncing base class drops rapid repeat clicks before doClick runs.
 */
package com.video.leep.video.enlightvideo.ui.tiltshift;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SubmitClickListener extends DebouncingOnClickListener {
    final TiltShiftFragment_ViewBinding binding;
    final TiltShiftFragment fragment;

    SubmitClickListener(
            TiltShiftFragment_ViewBinding binding,
            TiltShiftFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onClickSubmit();
    }
}
