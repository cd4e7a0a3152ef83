package com.video.leep.video.enlightvideo.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One clip of a project: a video, a photo or a transition, in the project's clip order.
 */
@DatabaseTable(tableName = "video_clips")
public class VideoClip extends BaseDaoEnabled<VideoClip, Integer> {
    @DatabaseField(generatedId = true, columnName = "id")
    private int id;
    @DatabaseField(columnName = "project_id", foreign = true, index = true)
    private VideoProject project;
    @DatabaseField(columnName = "file")
    private String file;
    @DatabaseField(columnName = "original_file")
    private String originalFile;
    @DatabaseField(columnName = "flipped", defaultValue = "0")
    private boolean flipped;

    public VideoClip() {
    }
}
