package unnamed;

import com.video.leep.video.enlightvideo.entity.AudioData;
import com.video.leep.video.enlightvideo.entity.VideoProject;

import java.sql.SQLException;

/**
 * Writes a project and its sounds back to the database. A failure is logged.
 */
public class ProjectStore {

    public void saveProject(VideoProject project) {
        try {
            project.update();
        } catch (SQLException e) {
            Analytics.logException(e);
        }
    }

    public void saveAudio(AudioData audio) {
        try {
            audio.update();
        } catch (SQLException e) {
            Analytics.logException(e);
        }
    }
}
