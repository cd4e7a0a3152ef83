package unnamed;

import com.video.leep.video.enlightvideo.entity.VideoClip;

/**
 * A clip in a list where clips can be picked (the delete-clips screen).
 */
public class SelectableClip {
    private final VideoClip clip;
    private boolean selected;

    public SelectableClip(VideoClip clip) {
        this.clip = clip;
    }

    public VideoClip getClip() {
        return clip;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
