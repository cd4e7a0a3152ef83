package unnamed;

import com.j256.ormlite.dao.Dao;
import com.video.leep.video.enlightvideo.db.DatabaseHelper;
import com.video.leep.video.enlightvideo.models.data.db.VideoProjectInfo;

import java.sql.SQLException;

/**
 * Reads and writes the per-project log and error text of the video_project_info table.
 */
public class VideoProjectInfoDao {
    private final Dao<VideoProjectInfo, Integer> dao;

    public VideoProjectInfoDao(DatabaseHelper helper) throws SQLException {
        dao = helper.getDao(VideoProjectInfo.class);
    }
}
