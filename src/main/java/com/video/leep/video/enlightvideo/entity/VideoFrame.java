package com.video.leep.video.enlightvideo.entity;

import android.graphics.Bitmap;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A thumbnail of a clip at one time of the clip (in milliseconds), stored as an image file.
 */
@DatabaseTable(tableName = "video_frames")
public class VideoFrame extends BaseDaoEnabled<VideoFrame, Integer> {
    @DatabaseField(generatedId = true, columnName = "id")
    private int id;
    @DatabaseField(columnName = "clip_id", foreign = true, index = true)
    private VideoClip clip;
    @DatabaseField(columnName = "frame_time")
    private int time;
    @DatabaseField(columnName = "file")
    private String file;

    public VideoFrame() {
    }

    public String getFile() {
        return file;
    }

    public VideoFrame(VideoClip clip, int time, String file) {
        this.clip = clip;
        this.time = time;
        this.file = file;
    }

    public VideoClip getClip() {
        return clip;
    }

    /** The time in the clip this frame shows. */
    public int getTime() {
        return time;
    }

    /** A picture of the frame held in memory only (not stored), or null. */
    private transient Bitmap picture;

    public Bitmap getPicture() {
        return picture;
    }

    public void setPicture(Bitmap picture) {
        this.picture = picture;
    }
}
