package unnamed;

import com.video.leep.video.enlightvideo.entity.VideoClip;
import com.video.leep.video.enlightvideo.entity.VideoProject;

import io.reactivex.Single;

/**
 * The editor's clip operations, each as a Single to run on a worker thread.
 */
public class TaskScope {

    /** Inserts a copy of the clip right after it in the project; gives the copy. */
    public Single<VideoClip> copyClip(VideoProject project, VideoClip clip) {
        return Single.create(new CopyClipTask(this, project, clip));
    }

    /** Flips the clip (see RotateClipTask), rebuilds its frames and saves it. */
    public Single<Boolean> rotateClip(VideoClip clip) {
        return Single.create(new RotateClipTask(this, clip));
    }
}
