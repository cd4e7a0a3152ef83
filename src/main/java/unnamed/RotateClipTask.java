/*
 * Flips a clip as an RxJava Single source: each subscription flips it, adds two rotations when it
 * is sideways, regenerates its frames, saves it and emits true, or emits any exception as an
 * error.
 */
package unnamed;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import com.video.leep.video.enlightvideo.entity.VideoClip;
import com.video.leep.video.enlightvideo.entity.VideoClipManager;

class RotateClipTask implements SingleOnSubscribe<Boolean> {
    final TaskScope owner;
    final VideoClip clip;

    RotateClipTask(TaskScope owner, VideoClip clip) {
        this.owner = owner;
        this.clip = clip;
    }

    @Override
    public void subscribe(SingleEmitter<Boolean> emitter) throws Exception {
        try {
            clip.flip();
            // Only a clip at 90 or 270 degrees gets the two extra rotate() calls after the flip;
            // at any other angle the flip alone is applied.
            if (clip.getRotateAngle() == 90 || clip.getRotateAngle() == 270) {
                clip.rotate();
                clip.rotate();
            }
            VideoClipManager.generateVideoFrames(clip);
            clip.update();
            emitter.onSuccess(true);
        } catch (Exception e) {
            emitter.onError(e);
        }
    }
}
