package com.video.leep.video.enlightvideo.entity;

import android.graphics.Color;

import com.j256.ormlite.dao.CloseableIterator;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTable;
import com.video.leep.video.enlightvideo.VlogStarApp;
import com.video.leep.video.enlightvideo.db.DatabaseHelper;
import com.video.leep.video.enlightvideo.models.data.db.VideoProjectInfo;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import unnamed.ExportOptions;

/**
 * A project: its clips in order, subtitles and sounds, and its output settings. Durations are in
 * milliseconds.
 */
@DatabaseTable(tableName = "video_projects")
public class VideoProject extends BaseDaoEnabled<VideoProject, Integer> {
    @DatabaseField(generatedId = true, columnName = "id")
    private int id;
    @DatabaseField(columnName = "title")
    private String title;
    @DatabaseField(columnName = "author")
    private String author;
    @DatabaseField(columnName = "place")
    private String place;
    @DatabaseField(columnName = "output_date", dataType = DataType.DATE_STRING)
    private Date outputVideoDate;
    @DatabaseField(columnName = "bg_color", defaultValue = "" + Color.BLACK)
    private int backgroundColor = Color.BLACK;
    /** The ordinal of the project's frame shape (landscape, portrait or square). */
    @DatabaseField(columnName = "orientation")
    private int orientation;
    @DatabaseField(columnName = "duration")
    private int duration;
    @DatabaseField(columnName = "auto_hashtag")
    private boolean autoAddHashtag;
    /** The last exported file. */
    @DatabaseField(columnName = "file")
    private String file;
    @ForeignCollectionField(orderColumnName = "clip_order")
    private ForeignCollection<VideoClip> clips;
    @ForeignCollectionField
    private ForeignCollection<SubtitleData> subtitles;
    @ForeignCollectionField
    private ForeignCollection<AudioData> sounds;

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

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public Date getOutputVideoDate() {
        return outputVideoDate;
    }

    public void setOutputVideoDate(Date outputVideoDate) {
        this.outputVideoDate = outputVideoDate;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getDuration() {
        return duration;
    }

    public boolean isAutoAddHashtag() {
        return autoAddHashtag;
    }

    public void setFile(String file) {
        this.file = file;
    }

    /**
     * The clip at index in the clip order, or null.
     */
    public VideoClip getClipByIndex(int index) {
        if (clips == null || index < 0) return null;
        CloseableIterator<VideoClip> iterator = clips.closeableIterator();
        try {
            for (int i = 0; iterator.hasNext(); i++) {
                VideoClip clip = iterator.next();
                if (i == index) return clip;
            }
            return null;
        } finally {
            iterator.closeQuietly();
        }
    }

    /**
     * Deletes the project with the rows that belong to it (clips and their frames, subtitles,
     * sounds, its info record) and its folder of files.
     */
    @Override
    public int delete() throws SQLException {
        ConnectionSource source = dao.getConnectionSource();
        QueryBuilder<VideoClip, ?> clipIds = DaoManager.createDao(source, VideoClip.class).queryBuilder();
        clipIds.selectColumns("id").where().eq("project_id", id);
        DeleteBuilder<VideoFrame, ?> frames = DaoManager.createDao(source, VideoFrame.class).deleteBuilder();
        frames.where().in("clip_id", clipIds);
        frames.delete();
        for (Class<?> type : new Class<?>[]{VideoClip.class, SubtitleData.class, AudioData.class, VideoProjectInfo.class}) {
            DeleteBuilder<?, ?> rows = DaoManager.createDao(source, type).deleteBuilder();
            rows.where().eq("project_id", id);
            rows.delete();
        }
        deleteFiles(new File(VlogStarApp.Folders.projectFolder + "/" + id));
        return super.delete();
    }

    private static void deleteFiles(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) deleteFiles(child);
        }
        file.delete();
    }

    /** The project's clips in clip order. */
    public List<VideoClip> getClipList() {
        List<VideoClip> list = new ArrayList<>();
        if (clips != null) {
            list.addAll(clips);
            Collections.sort(list, (a, b) -> a.getOrder() - b.getOrder());
        }
        return list;
    }

    public boolean hasClips() {
        return !getClipList().isEmpty();
    }

    public List<SubtitleData> getSubtitles() {
        return (subtitles != null) ? new ArrayList<>(subtitles) : new ArrayList<SubtitleData>();
    }

    public List<AudioData> getSounds() {
        return (sounds != null) ? new ArrayList<>(sounds) : new ArrayList<AudioData>();
    }

    /** The project's length: its clips one after another (transitions take no time of their own). */
    public int getVideoDuration() {
        int total = 0;
        for (VideoClip clip : getClipList()) {
            if (!clip.isTransition()) {
                total += clip.getDuration();
            }
        }
        return total;
    }

    /** Keeps a text or sound start time (ms) inside the project's length. */
    public long adjustBubbleStartTime(long time) {
        return Math.max(0L, Math.min(time, (long) getVideoDuration()));
    }

    /**
     * Inserts a copy of the clip at an index of the clip order right after it (with copies of its
     * frames' rows) and saves the clip order; returns the copy.
     */
    public VideoClip copyClipIndex(int index) throws SQLException {
        List<VideoClip> list = getClipList();
        VideoClip source = list.get(index);
        VideoClip copy = source.copy();
        copy.setProject(this);
        copy.setOrder(index + 1);
        source.getDao().create(copy);
        for (VideoFrame frame : source.getFrameList()) {
            VideoFrame frameCopy = new VideoFrame(copy, frame.getTime(), frame.getFile());
            DatabaseHelper.getInstance().videoFrameDao().create(frameCopy);
        }
        list.add(index + 1, copy);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getOrder() != i) {
                list.get(i).setOrder(i);
                list.get(i).update();
            }
        }
        if (clips != null) {
            clips.refreshCollection();
        }
        return copy;
    }

    /** Takes a sound out of the project (its row is deleted). */
    public void removeSound(AudioData audio) throws SQLException {
        DatabaseHelper.getInstance().audioDao().delete(audio);
    }

    /**
     * Deletes the clip's frame rows, and the frame files no other clip's frames show.
     */
    public void deleteClipFramesIfNotUsed(VideoClip clip) throws SQLException {
        Dao<VideoFrame, Integer> frameDao = DatabaseHelper.getInstance().videoFrameDao();
        for (VideoFrame frame : clip.getFrameList()) {
            frameDao.delete(frame);
            if (frame.getFile() != null && frameDao.queryForEq("file", frame.getFile()).isEmpty()) {
                new File(frame.getFile()).delete();
            }
        }
    }

    /** Takes time (ms) off the project's duration. */
    public void decreaseDuration(int time) {
        duration -= time;
    }

    /** Sets the project's duration to its clips' again. */
    public void recountVideoDurationAndFrames() {
        duration = getVideoDuration();
    }

    /** The frame shape: the ordinal of ExportOptions.FrameShape. */
    public int getOrientation() {
        return orientation;
    }

    public boolean isInLandscape() {
        return orientation == ExportOptions.FrameShape.LANDSCAPE.ordinal();
    }

    public boolean isInSquare() {
        return orientation == ExportOptions.FrameShape.SQUARE.ordinal();
    }

    /** Sets the colour behind the clips; {@link #update()} stores it. */
    public void saveBackgroundColor(int color) {
        backgroundColor = color;
    }

    public boolean hasPhotoClips() {
        for (VideoClip clip : getClipList()) {
            if (clip.isPhoto()) return true;
        }
        return false;
    }

    public List<AudioData> getSoundList() {
        return getSounds();
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
