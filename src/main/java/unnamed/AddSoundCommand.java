package unnamed;

import com.video.leep.video.enlightvideo.VlogStarApp;
import com.video.leep.video.enlightvideo.db.DatabaseHelper;
import com.video.leep.video.enlightvideo.entity.AudioData;
import com.video.leep.video.enlightvideo.entity.VideoProject;

import java.sql.SQLException;

/**
 * Adds a sound (music, effect or recorded voice) to a project's timeline and stores it.
 */
public class AddSoundCommand {
    private VideoProject project;
    private AudioData audio;

    public void setProject(VideoProject project) {
        this.project = project;
    }

    /**
     * The sound: its title, type (3 = recorded voice), file, where it starts on the timeline
     * (ms), how long it plays, the part of the file that plays (offsetStart to offsetEnd, ms)
     * and its fades (1 = on).
     */
    public void setSound(String title, int type, String file, long startTime, int duration,
                         int offsetStart, int offsetEnd, int fadeIn, int fadeOut) {
        audio = new AudioData();
        audio.setTitle(title);
        audio.setType(type);
        audio.setFile(file);
        audio.setStartTime((int) startTime);
        audio.setDuration(duration);
        audio.setOffsetStart(offsetStart);
        audio.setOffsetEnd(offsetEnd);
        audio.setFadeIn(fadeIn);
        audio.setFadeOut(fadeOut);
    }

    public void execute() {
        if (project == null || audio == null) {
            return;
        }
        audio.setProject(project);
        try {
            DatabaseHelper.getInstance(VlogStarApp.getInstance()).audioDao().create(audio);
            project.refresh();
        } catch (SQLException e) {
            Analytics.logException(e);
        }
    }

    /** The sound this command made (after {@link #setSound}). */
    public AudioData getAudio() {
        return audio;
    }
}
