/*
 * Opens the app's SQLite database through ORMLite as one process-wide singleton and hands out one
 * lazily created DAO per entity. Callers get the instance from getInstance and then call the
 * synchronized DAO accessors, which create each DAO on first use and reuse it afterwards. On a
 * fresh install, onCreate creates the tables for all six entities. On an older schema version,
 * onUpgrade hands the work to DbMigration. close() clears every cached DAO, so the next accessor
 * call builds a new one.
 */
package com.video.leep.video.enlightvideo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.video.leep.video.enlightvideo.VlogStarApp;
import com.video.leep.video.enlightvideo.entity.AudioData;
import com.video.leep.video.enlightvideo.entity.SubtitleData;
import com.video.leep.video.enlightvideo.entity.VideoClip;
import com.video.leep.video.enlightvideo.entity.VideoFrame;
import com.video.leep.video.enlightvideo.entity.VideoProject;
import com.video.leep.video.enlightvideo.models.data.db.VideoProjectInfo;

import java.sql.SQLException;

import unnamed.Analytics;
import unnamed.DaoProvider;
import unnamed.VideoProjectDao;
import unnamed.VideoProjectInfoDao;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper implements DaoProvider {
    private static final String DATABASE_NAME = "main.db";
    /**
     * Raising this value makes the open helper call onUpgrade, and DbMigration applies its steps
     * for every version below this one.
     */
    private static final int DATABASE_VERSION = 4;

    private VideoProjectDao videoProjectDao;
    private VideoProjectInfoDao videoProjectInfoDao;
    private Dao<VideoClip, Integer> videoClipDao;
    private Dao<VideoFrame, Integer> videoFrameDao;
    private Dao<SubtitleData, Integer> subtitleDao;
    private Dao<AudioData, Integer> audioDao;

    /**
     * Volatile is needed for the double-checked locking in getInstance, so that no thread can see
     * a partly constructed helper.
     */
    private static volatile DatabaseHelper sInstance;

    /**
     * Uses the application singleton as the context, so it only works once the application object
     * exists.
     */
    @Deprecated
    public static DatabaseHelper getInstance() {
        return getInstance(VlogStarApp.getInstance());
    }

    public static DatabaseHelper getInstance(Context context) {
        // The first check skips the lock on every call after the helper exists, and the second
        // check inside the lock stops two racing threads from each creating a helper.
        if (sInstance == null) {
            synchronized (DatabaseHelper.class) {
                if (sInstance == null) {
                    sInstance = new DatabaseHelper(context);
                }
            }
        }
        return sInstance;
    }

    private DatabaseHelper(Context context) {
        // The application context is kept instead of the caller's context, so the long-lived
        // singleton never holds on to an activity.
        super(context.getApplicationContext(), DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Thread safe
     */
    public synchronized Dao<AudioData, Integer> audioDao() throws SQLException {
        if (audioDao == null) {
            audioDao = getDao(AudioData.class);
            // With the object cache on, queries for the same id return the same Java instance
            // until the cache is cleared.
            audioDao.setObjectCache(true);
        }
        return audioDao;
    }

    @Override
    public void close() {
        super.close();

        // Clearing the fields makes each accessor call getDao again after a close, instead of
        // returning a DAO tied to the closed connection.
        videoProjectDao = null;
        videoClipDao = null;
        videoFrameDao = null;
        subtitleDao = null;
        audioDao = null;
        videoProjectInfoDao = null;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            Analytics.log("onCreate");

            TableUtils.createTable(connectionSource, VideoProject.class);
            TableUtils.createTable(connectionSource, VideoClip.class);
            TableUtils.createTable(connectionSource, VideoFrame.class);
            TableUtils.createTable(connectionSource, SubtitleData.class);
            TableUtils.createTable(connectionSource, AudioData.class);
            TableUtils.createTable(connectionSource, VideoProjectInfo.class);
        } catch (SQLException ex) {
            Analytics.log(ex);
            // The exception is rethrown so a failed table creation stops the database from
            // opening, rather than leaving a half-built schema.
            throw new RuntimeException(ex);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // All versions below DATABASE_VERSION are handled in DbMigration; for example, going from
        // 1 to 4 runs all three of its steps.
        DbMigration.migrate(this, connectionSource, oldVersion, newVersion);
    }

    @Override
    public synchronized VideoProjectInfoDao projectInfoDao() {
        if (videoProjectInfoDao == null) {
            // If construction fails, the error is logged and null is returned; the field stays
            // null, so the next call tries again.
            try {
                videoProjectInfoDao = new VideoProjectInfoDao(this);
            } catch (SQLException e) {
                Analytics.log(e);
            }
        }
        return videoProjectInfoDao;
    }

    /**
     * Thread safe
     */
    public synchronized Dao<SubtitleData, Integer> textDao() throws SQLException {
        if (subtitleDao == null) {
            subtitleDao = getDao(SubtitleData.class);
            subtitleDao.setObjectCache(true);
        }
        return subtitleDao;
    }

    /**
     * Thread safe
     */
    public synchronized Dao<VideoClip, Integer> videoClipDao() throws SQLException {
        if (videoClipDao == null) {
            videoClipDao = getDao(VideoClip.class);
            videoClipDao.setObjectCache(true);
        }
        return videoClipDao;
    }

    /**
     * Thread safe
     */
    public synchronized Dao<VideoFrame, Integer> videoFrameDao() throws SQLException {
        if (videoFrameDao == null) {
            videoFrameDao = getDao(VideoFrame.class);
            videoFrameDao.setObjectCache(true);
        }
        return videoFrameDao;
    }

    /**
     * Thread safe
     */
    public synchronized VideoProjectDao videoProjectDao() throws SQLException {
        if (videoProjectDao == null) {
            // Unlike the generic DAOs, no object cache is set here.
            videoProjectDao = new VideoProjectDao(this);
        }
        return videoProjectDao;
    }
}
