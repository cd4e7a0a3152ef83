/*
 * Watches the surface of a project preview TextureView and ties playback to that surface's life.
 * When the surface becomes available, it rotates, scales and mirrors the adapter container's first
 * child to fit the project's first clip, then passes the surface to
 * ProjectsListAdapter.playPreview. When the surface is destroyed, it logs the event and calls
 * releasePreview. The project and container fields it reads belong to the adapter, and they must
 * be in place before the surface appears.
 */
package com.video.leep.video.enlightvideo.ui.adapter;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

import com.video.leep.video.enlightvideo.entity.VideoClip;

import unnamed.Analytics;
import unnamed.VideoScaleUtils;

class VideoTextureListener implements TextureView.SurfaceTextureListener {
    final ProjectsListAdapter adapter;

    VideoTextureListener(ProjectsListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // With no project, no clip or no child view, nothing is transformed and playPreview is
        // never called.
        if (adapter.project == null) return;
        VideoClip firstClip = adapter.project.getClipByIndex(0);
        // Assumes the preview is the container's first child; getChildAt gives null when the
        // container is empty, and the cast fails if that child is not a TextureView.
        TextureView videoTextureView = (TextureView) adapter.container.getChildAt(0);
        if (videoTextureView == null || firstClip == null) return;
        videoTextureView.setRotation(firstClip.getRotateAngle());
        int flip = firstClip.isFlipped() ? -1 : 1;
        float[] scale = VideoScaleUtils.calculateScale(firstClip.getVideoWidth(),
                firstClip.getVideoHeight(),
                width, height,
                0, 0);
        // Scale the view so the video keeps its aspect ratio; a negative X scale mirrors flipped clips
        if (scale[0] > scale[1]) {
            // With scale [2, 1] and a flipped clip, scaleX becomes -2 and scaleY 1.
            videoTextureView.setScaleX(flip * scale[0] / scale[1]);
            videoTextureView.setScaleY(1);
        } else {
            videoTextureView.setScaleX(flip);
            // Guards against dividing by zero: a non-positive scale[0] leaves the height unscaled.
            // With scale [1, 1.5], scaleY becomes 1.5.
            videoTextureView.setScaleY(scale[0] > 0 ? scale[1] / scale[0] : 1);
        }
        adapter.playPreview(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        Analytics.log("texture destroyed");
        adapter.releasePreview();
        // Returning false tells TextureView not to release the SurfaceTexture itself after this
        // callback.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
