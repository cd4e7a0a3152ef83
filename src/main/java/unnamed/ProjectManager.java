package unnamed;

import com.video.leep.video.enlightvideo.entity.VideoProject;

import java.io.File;

/**
 * Gets a project ready for work that writes files into it (a clip re-encode, an export).
 */
public class ProjectManager {
    private static final ProjectManager instance = new ProjectManager();

    public static ProjectManager getInstance() {
        return instance;
    }

    /** Makes the project's folder, where the new files go. */
    public void prepare(VideoProject project) {
        if (project != null) {
            new File(FileUtils.getProjectDir(project.getId())).mkdirs();
        }
    }
}
