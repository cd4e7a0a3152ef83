package com.video.leep.video.enlightvideo.entity;

/**
 * A friend of the user's Snapchat account, to send a video to.
 */
public class SnapchatFriend {
    private final String name;
    private boolean checked;

    public SnapchatFriend(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
