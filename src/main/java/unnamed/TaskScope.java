package unnamed;

import com.video.leep.video.enlightvideo.entity.VideoClip;
import com.video.leep.video.enlightvideo.entity.VideoProject;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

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

    /** Gets the project ready for a change of its clips (see ProjectManager.prepare). */
    public Completable prepareProject(VideoProject project) {
        return Completable.fromAction(() -> ProjectManager.getInstance().prepare(project));
    }

    /**
     * Deletes the clips (their rows and the frames no other clip shows), numbers the clips left
     * in order again and saves the project's new duration; gives true.
     */
    public Single<Boolean> deleteClips(VideoProject project, List<VideoClip> clips) {
        return Single.fromCallable(() -> {
            for (VideoClip clip : clips) {
                project.deleteClipFramesIfNotUsed(clip);
                clip.delete();
            }
            project.refresh();
            List<VideoClip> left = project.getClipList();
            for (int i = 0; i < left.size(); i++) {
                if (left.get(i).getOrder() != i) {
                    left.get(i).setOrder(i);
                    left.get(i).update();
                }
            }
            project.recountVideoDurationAndFrames();
            project.update();
            return true;
        });
    }
}
