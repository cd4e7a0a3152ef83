package com.video.leep.video.enlightvideo.ui.player;

/**
 * What a touch on the preview may do to the player (the preview's touch handlers take it).
 */
public interface VideoPlayerListener {
    boolean isPlaying();

    void play();

    void pause();
}
