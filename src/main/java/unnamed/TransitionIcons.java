package unnamed;

import com.video.leep.video.enlightvideo.R;
import com.video.leep.video.enlightvideo.entity.VideoClip;

/**
 * The icon a transition clip shows in the clip strip.
 */
public final class TransitionIcons {
    private TransitionIcons() {
    }

    public static int getIconRes(VideoClip clip) {
        return R.drawable.edit_video_transition;
    }
}
