package com.video.leep.video.enlightvideo.camera;

public interface FrameListener {
    void onFrame(PreviewFrame frame);
}
