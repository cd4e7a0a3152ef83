package com.video.leep.video.enlightvideo.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;

import com.video.leep.video.enlightvideo.Reset;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {
    private Application app;

    @Before
    public void setUp() {
        Reset.statics();
        app = RuntimeEnvironment.getApplication();
    }

    private static Set<String> columns(SQLiteDatabase db, String table) {
        Set<String> names = new HashSet<>();
        try (Cursor c = db.rawQuery("PRAGMA table_info(`" + table + "`)", null)) {
            while (c.moveToNext()) names.add(c.getString(c.getColumnIndex("name")));
        }
        return names;
    }

    @Test
    public void freshDatabaseHasAllSixTablesAtTheCurrentSchema() throws Exception {
        SQLiteDatabase db = DatabaseHelper.getInstance(app).getWritableDatabase();
        // 4 is the schema version both tests expect; if the helper's version changes, this number
        // and the one in the upgrade test change with it.
        assertEquals(4, db.getVersion());
        for (String table : new String[]{"video_projects", "video_clips", "video_frames", "subtitle_data", "audio_data", "video_project_info"}) {
            assertTrue(table, columns(db, table).contains("id"));
        }
        // Beyond the ids, only these two columns are checked on a fresh database; the upgrade test
        // checks the full lists.
        assertTrue(columns(db, "subtitle_data").contains("animation"));
        assertTrue(columns(db, "video_project_info").contains("error_data"));
    }

    @Test
    public void upgradeFromVersionOneAddsEveryLaterColumnAndKeepsTheRows() throws Exception {
        // The file gets the name the helper opens, main.db, so getInstance below finds an existing
        // version-1 database instead of creating a new one.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("main.db"), null);
        old.execSQL("CREATE TABLE `video_projects` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `title` VARCHAR)");
        old.execSQL("CREATE TABLE `video_clips` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `project_id` INTEGER, `file` VARCHAR)");
        old.execSQL("CREATE TABLE `video_frames` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `clip_id` INTEGER, `file` VARCHAR)");
        old.execSQL("CREATE TABLE `subtitle_data` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `project_id` INTEGER, `text` VARCHAR)");
        old.execSQL("CREATE TABLE `audio_data` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `project_id` INTEGER, `file` VARCHAR)");
        old.execSQL("INSERT INTO `video_projects` (`title`) VALUES ('Old trip')");
        // Stamped as version 1, so opening it at version 4 goes through the upgrade from 1 rather
        // than a fresh creation; video_project_info is left out on purpose.
        old.setVersion(1);
        // Closed so that the helper opens the file with its own connection.
        old.close();

        DatabaseHelper helper = DatabaseHelper.getInstance(app);
        SQLiteDatabase db = helper.getWritableDatabase();
        assertEquals(4, db.getVersion());
        assertTrue(columns(db, "video_clips").containsAll(java.util.Arrays.asList("original_file", "flipped")));
        assertTrue(columns(db, "video_projects").containsAll(java.util.Arrays.asList("output_date", "bg_color")));
        assertTrue(columns(db, "subtitle_data").containsAll(java.util.Arrays.asList(
                "color_int", "outline", "filled", "glow", "shadow", "alignment", "style",
                "effect_strength", "effect_color", "effect_color_pos", "animation")));
        // The old file had no video_project_info table, so finding this column shows the upgrade
        // created the table.
        assertTrue(columns(db, "video_project_info").contains("error_data"));

        try (Cursor c = db.rawQuery("SELECT `title`, `bg_color` FROM `video_projects`", null)) {
            c.moveToFirst();
            assertEquals("Old trip", c.getString(0));
            // The old row reads back Color.BLACK in the added bg_color column, so the upgrade
            // fills existing rows with that value; the title survives unchanged.
            assertEquals(Color.BLACK, c.getInt(1));
        }
    }
}
