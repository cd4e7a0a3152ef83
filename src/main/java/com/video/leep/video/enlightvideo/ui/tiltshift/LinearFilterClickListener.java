/*
 * Forwards taps on the linear tilt-shift button to onFilterClicked, which reads the view id to
 * choose LINEAR mode. The debouncing base class drops rapid repeat clicks before doClick runs.
 */
package com.video.leep.video.enlightvideo.ui.tiltshift;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LinearFilterClickListener extends DebouncingOnClickListener {
    final TiltShiftFragment_ViewBinding binding;
    final TiltShiftFragment fragment;

    LinearFilterClickListener(
            TiltShiftFragment_ViewBinding binding,
            TiltShiftFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onFilterClicked(view);
    }
}
