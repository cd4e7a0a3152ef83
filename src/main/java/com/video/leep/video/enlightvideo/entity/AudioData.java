package com.video.leep.video.enlightvideo.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A sound of the project (music or voice-over) placed on its timeline; times in milliseconds.
 */
@DatabaseTable(tableName = "audio_data")
public class AudioData extends BaseDaoEnabled<AudioData, Integer> {
    @DatabaseField(generatedId = true, columnName = "id")
    private int id;
    @DatabaseField(columnName = "project_id", foreign = true, index = true)
    private VideoProject project;
    @DatabaseField(columnName = "title")
    private String title;
    /** A file path, or an asset name when fromAssets. */
    @DatabaseField(columnName = "file")
    private String file;
    @DatabaseField(columnName = "from_assets")
    private boolean fromAssets;
    /** What kind of sound: music, a sound effect or a recorded voice. */
    @DatabaseField(columnName = "type")
    private int type;
    /** Where the sound starts on the project's timeline. */
    @DatabaseField(columnName = "start_time")
    private int startTime;
    @DatabaseField(columnName = "duration")
    private int duration;
    /** The part of the file that plays: from offsetStart to offsetEnd. */
    @DatabaseField(columnName = "offset_start")
    private int offsetStart;
    @DatabaseField(columnName = "offset_end")
    private int offsetEnd;
    @DatabaseField(columnName = "fade_in")
    private int fadeIn;
    @DatabaseField(columnName = "fade_out")
    private int fadeOut;

    public AudioData() {
    }

    public int getId() {
        return id;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getDuration() {
        return duration;
    }

    public void setProject(VideoProject project) {
        this.project = project;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
