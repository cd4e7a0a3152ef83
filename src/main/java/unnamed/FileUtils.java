package unnamed;

import com.video.leep.video.enlightvideo.VlogStarApp;

import java.io.File;

/**
 * Files of the projects: each project has its folder under {@link VlogStarApp.Folders#projectFolder}.
 */
public class FileUtils {

    public static String getProjectDir(int projectId) {
        return VlogStarApp.Folders.projectFolder + "/" + projectId;
    }

    /**
     * A new, not yet existing .mp4 path in the project's folder (the folder is made); the name
     * starts with the prefix.
     */
    public static String createOutputPath(int projectId, String prefix) {
        File dir = new File(getProjectDir(projectId));
        dir.mkdirs();
        File file;
        long time = System.currentTimeMillis();
        do {
            file = new File(dir, prefix + "video_" + time++ + ".mp4");
        } while (file.exists());
        return file.getAbsolutePath();
    }

    /** Deletes the file if there is one; a null path does nothing. */
    public static void deleteFile(String path) {
        if (path != null) {
            new File(path).delete();
        }
    }
}
