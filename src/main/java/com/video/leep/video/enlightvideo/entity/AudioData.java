package com.video.leep.video.enlightvideo.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A sound of the project (music or voice-over) placed on its timeline.
 */
@DatabaseTable(tableName = "audio_data")
public class AudioData extends BaseDaoEnabled<AudioData, Integer> {
    @DatabaseField(generatedId = true, columnName = "id")
    private int id;
    @DatabaseField(columnName = "project_id", foreign = true, index = true)
    private VideoProject project;
    @DatabaseField(columnName = "file")
    private String file;

    public AudioData() {
    }
}
