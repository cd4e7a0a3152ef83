package unnamed;

import com.video.leep.video.enlightvideo.entity.VideoProject;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The project's edit history: an edit screen records a step just before it changes the project.
 * A step keeps which project it was and when; the latest {@link #MAX_STEPS} are kept.
 */
public final class ProjectHistory {
    static final int MAX_STEPS = 20;

    private static final ProjectHistory INSTANCE = new ProjectHistory();

    private final Deque<long[]> steps = new ArrayDeque<>();

    private ProjectHistory() {
    }

    public static ProjectHistory getInstance() {
        return INSTANCE;
    }

    public synchronized void save(VideoProject project) {
        if (project == null) {
            return;
        }
        steps.push(new long[]{project.getId(), System.currentTimeMillis()});
        while (steps.size() > MAX_STEPS) {
            steps.removeLast();
        }
    }

    public void saveSnapshot(VideoProject project) {
        save(project);
    }
}
