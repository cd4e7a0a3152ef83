/*
 * Wraps copying a clip as an RxJava Single source: each subscription asks the project to copy the
 * clip at the given clip's order index and emits the copy.
 */
package unnamed;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import com.video.leep.video.enlightvideo.entity.VideoClip;
import com.video.leep.video.enlightvideo.entity.VideoProject;

class CopyClipTask implements SingleOnSubscribe<VideoClip> {
    final TaskScope owner;
    final VideoProject project;
    final VideoClip clip;

    CopyClipTask(TaskScope owner, VideoProject project, VideoClip clip) {
        this.owner = owner;
        this.project = project;
        this.clip = clip;
    }

    @Override
    public void subscribe(SingleEmitter<VideoClip> emitter) throws Exception {
        try {
            // Any exception from the copy is passed to onError instead of being thrown, so the
            // subscriber gets it as a Single error.
            emitter.onSuccess(project.copyClipIndex(clip.getOrder()));
        } catch (Exception e) {
            emitter.onError(e);
        }
    }
}
