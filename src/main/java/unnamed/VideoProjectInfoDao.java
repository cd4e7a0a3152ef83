package unnamed;

import com.j256.ormlite.dao.Dao;
import com.video.leep.video.enlightvideo.db.DatabaseHelper;
import com.video.leep.video.enlightvideo.entity.VideoProject;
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

    /**
     * The project's record, or null when it has none (or it cannot be read).
     */
    public VideoProjectInfo getInfo(VideoProject project) {
        try {
            return dao.queryBuilder().where().eq("project_id", project.getId()).queryForFirst();
        } catch (SQLException e) {
            Analytics.logError(e);
            return null;
        }
    }

    /**
     * Appends text to the project's log, creating its record if needed; null appends nothing.
     */
    public void appendLog(VideoProject project, String text) {
        append(project, text, false);
    }

    /**
     * Appends text to the project's error data, creating its record if needed; null appends
     * nothing.
     */
    public void appendError(VideoProject project, String text) {
        append(project, text, true);
    }

    private void append(VideoProject project, String text, boolean error) {
        if (text == null) return;
        try {
            VideoProjectInfo info = getInfo(project);
            if (info == null) {
                info = new VideoProjectInfo(project);
            }
            if (error) {
                info.setErrorData(info.getErrorData() == null ? text : info.getErrorData() + text);
            } else {
                info.setLogData(info.getLogData() == null ? text : info.getLogData() + text);
            }
            dao.createOrUpdate(info);
        } catch (SQLException e) {
            Analytics.logError(e);
        }
    }
}
