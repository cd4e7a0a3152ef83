/*
 * Runs after showImage loads the image. It sizes the crop view for the frame shape and shows it
 * unless resetting. It then posts ApplyZoomRunnable, so the zoom is applied on a later
 * message-queue turn, after the new size was requested. The reset flag carries showImage's square
 * choice.
 */
package com.video.leep.video.enlightvideo.ui.resize;

import android.view.View;

import unnamed.ExportOptions;

class CropLayoutRunnable implements Runnable {
    final ResizeVideoFragment fragment;
    final boolean reset;
    final ExportOptions.FrameShape orientation;
    final float zoom;
    final float offsetX;
    final float offsetY;

    CropLayoutRunnable(ResizeVideoFragment fragment, boolean reset, ExportOptions.FrameShape orientation, float zoom, float offsetX, float offsetY) {
        this.fragment = fragment;
        this.reset = reset;
        this.orientation = orientation;
        this.zoom = zoom;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    @Override
    public void run() {
        fragment.layoutCropView(reset, orientation);

        if (!reset) {
            fragment.mCropView.setVisibility(View.VISIBLE);
        }
        fragment.mRootView.post(new ApplyZoomRunnable(this));
    }
}
