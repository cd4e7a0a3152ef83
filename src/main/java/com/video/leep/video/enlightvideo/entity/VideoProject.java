package com.video.leep.video.enlightvideo.entity;

import android.graphics.Color;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * A project: its title and output settings; clips, frames, subtitles and sounds point at it.
 */
@DatabaseTable(tableName = "video_projects")
public class VideoProject extends BaseDaoEnabled<VideoProject, Integer> {
    @DatabaseField(generatedId = true, columnName = "id")
    private int id;
    @DatabaseField(columnName = "title")
    private String title;
    @DatabaseField(columnName = "output_date", dataType = DataType.DATE_STRING)
    private Date outputVideoDate;
    @DatabaseField(columnName = "bg_color", defaultValue = "" + Color.BLACK)
    private int backgroundColor = Color.BLACK;

    public VideoProject() {
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
