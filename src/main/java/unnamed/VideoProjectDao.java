/*
 * Wraps the ORMLite DAO of projects, looked up by integer id.
 */
package unnamed;

import com.j256.ormlite.dao.Dao;
import com.video.leep.video.enlightvideo.db.DatabaseHelper;
import com.video.leep.video.enlightvideo.entity.VideoProject;

import java.sql.SQLException;

/**
 * Reads and writes the video_projects table.
 */
public class VideoProjectDao {
    private final Dao<VideoProject, Integer> dao;

    public VideoProjectDao(DatabaseHelper helper) throws SQLException {
        dao = helper.getDao(VideoProject.class);
        // With the object cache on, repeated queries for one id return the same cached
        // VideoProject instance until the cache is cleared.
        dao.setObjectCache(true);
    }

    public Dao<VideoProject, Integer> dao() {
        return dao;
    }

    public VideoProject findById(int id) throws SQLException {
        return dao.queryForId(id);
    }
}
