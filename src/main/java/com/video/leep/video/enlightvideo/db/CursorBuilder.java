/*
 * Builds cursors and cursor loaders for the database layer: it wraps a raw cursor so that a
 * missing "_id" column resolves to its "id" column, and it creates a loader over the video project
 * table.
 */
package com.video.leep.video.enlightvideo.db;

import android.database.Cursor;

import com.j256.ormlite.android.apptools.OrmLiteCursorLoader;
import com.j256.ormlite.stmt.PreparedQuery;
import com.video.leep.video.enlightvideo.VlogStarApp;
import com.video.leep.video.enlightvideo.entity.VideoProject;

public class CursorBuilder {
    /**
     * Looks up the "id" column once and hands its index to the wrapper; if the cursor has no "id"
     * column, the index is -1, and lookups of "_id" then return -1.
     */
    public static Cursor getNoIdCursor(Cursor c) {
        return new NoIdCursorWrapper(c, c.getColumnIndex("id"));
    }

    public static OrmLiteCursorLoader<VideoProject> projects(PreparedQuery<VideoProject> query) throws Exception {
        return new OrmLiteCursorLoader<>(VlogStarApp.getInstance(), DatabaseHelper.getInstance().videoProjectDao().dao(), query);
    }
}
