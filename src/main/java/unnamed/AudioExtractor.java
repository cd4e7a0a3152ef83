package unnamed;

import com.video.leep.video.enlightvideo.entity.AudioData;
import com.video.leep.video.enlightvideo.entity.VideoProject;

import java.util.Collections;
import java.util.List;

/**
 * The project's sounds (music, voice-overs, effects) in the order they start.
 */
public class AudioExtractor {
    public static List<AudioData> getAudioData(VideoProject project) {
        List<AudioData> sounds = project.getSounds();
        Collections.sort(sounds, (a, b) -> Integer.compare(a.getStartTime(), b.getStartTime()));
        return sounds;
    }
}
