/*
 * Second step of the posted crop layout: either resets the crop view's zoom or restores the saved
 * zoom, turning stored offsets back into scroll positions.
 */
package com.video.leep.video.enlightvideo.ui.resize;

class ApplyZoomRunnable implements Runnable {
    final CropLayoutRunnable task;

    ApplyZoomRunnable(CropLayoutRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.reset) {
            task.fragment.mCropView.resetZoom();
        } else {
            task.fragment.mCropView.setZoom(task.zoom, task.fragment.toNormalizedOffset(task.offsetX), task.fragment.fromNormalizedOffset(task.offsetY));
        }
    }
}
