package unnamed;

import android.os.StatFs;

import com.video.leep.video.enlightvideo.VlogStarApp;

/**
 * Free space where the projects' files are written.
 */
public class StorageUtils {

    public static double getFreeSpaceMb() {
        StatFs stat = new StatFs(VlogStarApp.Folders.rootFolder);
        return stat.getAvailableBytes() / (1024d * 1024d);
    }
}
