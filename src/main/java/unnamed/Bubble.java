package unnamed;

import com.video.leep.video.enlightvideo.entity.AudioData;
import com.video.leep.video.enlightvideo.entity.SubtitleData;

/**
 * A text or a sound of the project as the editor's timeline shows it: a bar from its start time
 * for its duration (ms). The active bubble is the one being edited.
 */
public class Bubble {
    private final Object item;
    private boolean active;

    public Bubble(SubtitleData subtitle) {
        this.item = subtitle;
    }

    public Bubble(AudioData audio) {
        this.item = audio;
    }

    /** The SubtitleData or AudioData shown. */
    public Object getItem() {
        return item;
    }

    public boolean isSubtitle() {
        return item instanceof SubtitleData;
    }

    public long getStartTime() {
        return isSubtitle() ? ((SubtitleData) item).getStartTime() : ((AudioData) item).getStartTime();
    }

    public void setStartTime(long startTime) {
        if (isSubtitle()) {
            ((SubtitleData) item).setStartTime((int) startTime);
        } else {
            ((AudioData) item).setStartTime((int) startTime);
        }
    }

    public long getDuration() {
        return isSubtitle() ? ((SubtitleData) item).getDuration() : ((AudioData) item).getDuration();
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
