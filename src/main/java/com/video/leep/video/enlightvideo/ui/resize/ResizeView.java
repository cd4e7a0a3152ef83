/*
 * Lets the presenter show a clip thumbnail with frame shape, zoom limits, rotation, flip and
 * stored crop.
 */
package com.video.leep.video.enlightvideo.ui.resize;

import unnamed.ExportOptions;

public interface ResizeView {
    void showImage(String filePath, ExportOptions.FrameShape orientation, boolean square, float minScale, float maxScale, int rotateAngle, boolean flipVertically, float zoomFactor, float offsetX, float offsetY);
}
