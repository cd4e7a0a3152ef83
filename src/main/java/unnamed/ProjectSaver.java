package unnamed;

import com.video.leep.video.enlightvideo.entity.VideoProject;

import java.sql.SQLException;

/**
 * Writes a project's row (its duration and settings) to the database.
 */
public class ProjectSaver {
    private VideoProject project;

    public void setProject(VideoProject project) {
        this.project = project;
    }

    public void save() throws SQLException {
        project.update();
    }
}
