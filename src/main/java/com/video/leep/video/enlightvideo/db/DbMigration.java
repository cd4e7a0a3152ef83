/*
 * Upgrades an older schema to the current one in steps, one per schema version. Each step runs
 * when the old version is below its target, so a database at version 1 runs all three steps in
 * order and one at version 3 runs only the last. Each step adds a table or columns with raw SQL
 * that defaults existing rows.
 */
package com.video.leep.video.enlightvideo.db;

import android.graphics.Color;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.video.leep.video.enlightvideo.models.data.db.VideoProjectInfo;

import unnamed.Analytics;

public class DbMigration {
    public static void migrate(DatabaseHelper helper, ConnectionSource cs, long oldVersion, long version) {
        // Adds the project info table and the original_file column for databases created before
        // version 2.
        if (oldVersion < 2) {
            // Each step has its own try block: a failed statement is logged, the rest of that step
            // is skipped, later steps still run, and the upgrade itself does not fail.
            try {
                TableUtils.createTable(cs, VideoProjectInfo.class);
                helper.videoClipDao().executeRaw("ALTER TABLE `video_clips` ADD COLUMN `original_file` TEXT;");
            } catch (Exception e) {
                Analytics.log(e);
            }
        }

        if (oldVersion < 3) {
            try {
                // executeRaw runs any SQL string, so the clip DAO also serves to alter tables that
                // are not its own.
                helper.videoClipDao().executeRaw("ALTER TABLE `video_projects` ADD COLUMN `output_date` TEXT;");
                // The color constant is joined in as a decimal integer, so existing projects get
                // that background color as their default.
                helper.videoClipDao().executeRaw("ALTER TABLE `video_projects` ADD COLUMN `bg_color` INTEGER DEFAULT " + Color.BLACK + ";");
                helper.videoClipDao().executeRaw("ALTER TABLE `video_clips` ADD COLUMN `flipped` SMALLINT DEFAULT 0;");
                helper.textDao().executeRaw("ALTER TABLE `subtitle_data` ADD COLUMN `color_int` INTEGER DEFAULT " + Color.WHITE + ";");
                helper.textDao().executeRaw("ALTER TABLE `subtitle_data` ADD COLUMN `outline` SMALLINT DEFAULT 0;");
                helper.videoClipDao().executeRaw("ALTER TABLE `video_project_info` ADD COLUMN `error_data` TEXT;");
            } catch (Exception e) {
                Analytics.log(e);
            }
        }

        if (oldVersion < 4) {
            try {
                // Each new subtitle column gets a DEFAULT value, so rows that already exist get
                // valid values without any data copy.
                helper.textDao().executeRaw("ALTER TABLE `subtitle_data` ADD COLUMN `filled` SMALLINT DEFAULT 0;");
                helper.textDao().executeRaw("ALTER TABLE `subtitle_data` ADD COLUMN `glow` SMALLINT DEFAULT 0;");
                helper.textDao().executeRaw("ALTER TABLE `subtitle_data` ADD COLUMN `shadow` SMALLINT DEFAULT 0;");
                helper.textDao().executeRaw("ALTER TABLE `subtitle_data` ADD COLUMN `alignment` SMALLINT DEFAULT 0;");
                helper.textDao().executeRaw("ALTER TABLE `subtitle_data` ADD COLUMN `style` SMALLINT DEFAULT 0;");
                helper.textDao().executeRaw("ALTER TABLE `subtitle_data` ADD COLUMN `effect_strength` FLOAT DEFAULT 0.5;");
                helper.textDao().executeRaw("ALTER TABLE `subtitle_data` ADD COLUMN `effect_color` INTEGER DEFAULT -16777216;");
                helper.textDao().executeRaw("ALTER TABLE `subtitle_data` ADD COLUMN `effect_color_pos` FLOAT DEFAULT 0;");
                helper.textDao().executeRaw("ALTER TABLE `subtitle_data` ADD COLUMN `animation` SMALLINT DEFAULT 0;");
            } catch (Exception e) {
                Analytics.log(e);
            }
        }
    }
}
