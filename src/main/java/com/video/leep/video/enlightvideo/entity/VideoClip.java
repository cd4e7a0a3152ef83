package com.video.leep.video.enlightvideo.entity;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.Analytics;

/**
 * One clip of a project, in the project's clip order: a video, a photo shown for its duration, or
 * a transition between two clips. Durations are in milliseconds.
 */
@DatabaseTable(tableName = "video_clips")
public class VideoClip extends BaseDaoEnabled<VideoClip, Integer> {
    public static final int TYPE_PHOTO = 0;
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_TRANSITION = 2;

    @DatabaseField(generatedId = true, columnName = "id")
    private int id;
    @DatabaseField(columnName = "project_id", foreign = true, foreignAutoRefresh = true, index = true)
    private VideoProject project;
    @DatabaseField(columnName = "clip_order")
    private int order;
    @DatabaseField(columnName = "type")
    private int type = TYPE_VIDEO;
    /** The file the clip plays: the original, or one the app rendered from it. */
    @DatabaseField(columnName = "file")
    private String file;
    @DatabaseField(columnName = "original_file")
    private String originalFile;
    /** Whether file was made by the app (and may be deleted with the clip). */
    @DatabaseField(columnName = "service_file")
    private boolean serviceFile;
    @DatabaseField(columnName = "duration")
    private int duration;
    @DatabaseField(columnName = "video_width")
    private int videoWidth;
    @DatabaseField(columnName = "video_height")
    private int videoHeight;
    /** The rotation recorded in the file, in degrees. */
    @DatabaseField(columnName = "orientation")
    private int orientation;
    @DatabaseField(columnName = "rotate_angle")
    private int rotateAngle;
    @DatabaseField(columnName = "flipped", defaultValue = "0")
    private boolean flipped;
    @DatabaseField(columnName = "zoom_factor")
    private float zoomFactor = 1f;
    @DatabaseField(columnName = "offset_x")
    private float offsetX;
    @DatabaseField(columnName = "offset_y")
    private float offsetY;
    @ForeignCollectionField(orderColumnName = "frame_time")
    private ForeignCollection<VideoFrame> frames;

    public VideoClip() {
    }

    public int getId() {
        return id;
    }

    public VideoProject getProject() {
        return project;
    }

    public void setProject(VideoProject project) {
        this.project = project;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isPhoto() {
        return type == TYPE_PHOTO;
    }

    public boolean isTransition() {
        return type == TYPE_TRANSITION;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getOriginalFile() {
        return originalFile;
    }

    public void setOriginalFile(String originalFile) {
        this.originalFile = originalFile;
    }

    public void setServiceFile(boolean serviceFile) {
        this.serviceFile = serviceFile;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getOrientation() {
        return orientation;
    }

    public int getRotateAngle() {
        return rotateAngle;
    }

    public void setRotateAngle(int rotateAngle) {
        this.rotateAngle = rotateAngle;
    }

    public boolean isFlipped() {
        return flipped;
    }

    public float getZoomFactor() {
        return zoomFactor;
    }

    public void setZoomFactor(float zoomFactor) {
        this.zoomFactor = zoomFactor;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public void setOffset(float offsetX, float offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    /** The clip's frames in time order. */
    public List<VideoFrame> getFrameList() {
        List<VideoFrame> list = new ArrayList<>();
        if (frames != null) {
            list.addAll(frames);
            Collections.sort(list, (a, b) -> a.getTime() - b.getTime());
        }
        return list;
    }

    /** The frame that stands for the clip (its first), or null before frames are made. */
    public VideoFrame getKeyFrame() {
        List<VideoFrame> list = getFrameList();
        return list.isEmpty() ? null : list.get(0);
    }

    /** Mirrors the clip left to right. */
    public void flip() {
        flipped = !flipped;
    }

    /** Turns the clip a quarter turn clockwise. */
    public void rotate() {
        rotateAngle = (rotateAngle + 90) % 360;
    }

    public void setVideoSize(int videoWidth, int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }

    /** A new, unsaved clip with this clip's settings and file. */
    VideoClip copy() {
        VideoClip copy = new VideoClip();
        copy.project = project;
        copy.order = order;
        copy.type = type;
        copy.file = file;
        copy.originalFile = originalFile;
        copy.serviceFile = false;
        copy.duration = duration;
        copy.videoWidth = videoWidth;
        copy.videoHeight = videoHeight;
        copy.orientation = orientation;
        copy.rotateAngle = rotateAngle;
        copy.flipped = flipped;
        copy.zoomFactor = zoomFactor;
        copy.offsetX = offsetX;
        copy.offsetY = offsetY;
        return copy;
    }

    /** The size of the clip's file in MB (0 when there is none). */
    public double calculateFilesizeInMb() {
        return file != null ? new File(file).length() / (1024d * 1024d) : 0;
    }

    /** Reads the width and height of the clip's video file again. */
    public void updateVideoSize() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file);
            String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            if (width != null && height != null) {
                setVideoSize(Integer.parseInt(width), Integer.parseInt(height));
            }
        } catch (RuntimeException e) {
            Analytics.logException(e);
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                Analytics.logException(e);
            }
        }
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    /** A copy of another clip's values, not yet stored. */
    public VideoClip(VideoClip other) {
        project = other.project;
        order = other.order;
        type = other.type;
        file = other.file;
        originalFile = other.originalFile;
        serviceFile = other.serviceFile;
        duration = other.duration;
        videoWidth = other.videoWidth;
        videoHeight = other.videoHeight;
        orientation = other.orientation;
        rotateAngle = other.rotateAngle;
        flipped = other.flipped;
        zoomFactor = other.zoomFactor;
        offsetX = other.offsetX;
        offsetY = other.offsetY;
    }

    /**
     * A picture of the clip: a photo's own file, or the video's first frame written next to it
     * (null when the frame can't be read).
     */
    public String generateThumbnailFromVideoFile() {
        if (isPhoto()) {
            return file;
        }
        String thumb = file + ".thumb.jpg";
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file);
            Bitmap frame = retriever.getFrameAtTime(0);
            if (frame == null) {
                return null;
            }
            try (OutputStream out = new FileOutputStream(thumb)) {
                frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            return thumb;
        } catch (RuntimeException | IOException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
