package com.video.leep.video.enlightvideo.ui.resize;

import android.view.View;

import unnamed.OnItemClickListener;

/**
 * A palette tap counts as an edit, so Done becomes available, and the colour at the tapped
 * position is passed to the presenter.
 */
class ColorItemClickListener implements OnItemClickListener {
    final ResizeVideoFragment fragment;

    ColorItemClickListener(ResizeVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        if (!fragment.doneButton.isEnabled()) {
            fragment.doneButton.setEnabled(true);
        }
        fragment.presenter.onColorSelected(fragment.clipColors.getColor(position));
    }
}
