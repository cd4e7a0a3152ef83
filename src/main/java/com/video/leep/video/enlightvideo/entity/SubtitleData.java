/*
 * ORMLite entity of the subtitle_data table, one row per timed text. Most style columns carry a
 * defaultValue that fills rows lacking them. Field initializers give new objects the same white
 * colour, 0.5 strength and black effect colour. The copy constructor and setDataFrom copy every
 * setting, so one text's data can be taken into another object. setDataFrom leaves the id alone.
 */
package com.video.leep.video.enlightvideo.entity;

import android.graphics.Color;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A text shown over the project for a span of its timeline (milliseconds), with its look.
 */
@DatabaseTable(tableName = "subtitle_data")
public class SubtitleData extends BaseDaoEnabled<SubtitleData, Integer> {
    @DatabaseField(generatedId = true, columnName = "id")
    private int id;
    /**
     * Foreign column: only the project's id is stored.
     */
    @DatabaseField(columnName = "project_id", foreign = true, index = true)
    private VideoProject project;
    @DatabaseField(columnName = "text")
    private String text;
    @DatabaseField(columnName = "start_time")
    private int startTime;
    @DatabaseField(columnName = "duration")
    private int duration;
    @DatabaseField(columnName = "fade")
    private boolean fade;
    /**
     * defaultValue must be a String, so the colour int is concatenated; Color.WHITE becomes "-1".
     */
    @DatabaseField(columnName = "color_int", defaultValue = "" + Color.WHITE)
    private int color = Color.WHITE;
    /**
     * Booleans stored as 0/1, so "0" means false.
     */
    @DatabaseField(columnName = "outline", defaultValue = "0")
    private boolean outlined;
    @DatabaseField(columnName = "filled", defaultValue = "0")
    private boolean filled;
    @DatabaseField(columnName = "glow", defaultValue = "0")
    private boolean glow;
    @DatabaseField(columnName = "shadow", defaultValue = "0")
    private boolean shadow;
    @DatabaseField(columnName = "alignment", defaultValue = "0")
    private short alignment;
    @DatabaseField(columnName = "style", defaultValue = "0")
    private short style;
    /**
     * Initializer and column default agree at 0.5, so new objects and default-filled rows look
     * alike.
     */
    @DatabaseField(columnName = "effect_strength", defaultValue = "0.5")
    private float effectStrength = 0.5f;
    /**
     * Color.BLACK becomes "-16777216" as text.
     */
    @DatabaseField(columnName = "effect_color", defaultValue = "" + Color.BLACK)
    private int effectColor = Color.BLACK;
    @DatabaseField(columnName = "effect_color_pos", defaultValue = "0")
    private float effectColorPos;
    @DatabaseField(columnName = "animation", defaultValue = "0")
    private short animation;

    /**
     * ORMLite needs a no-argument constructor to build objects from rows.
     */
    public SubtitleData() {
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

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFade(boolean fade) {
        this.fade = fade;
    }

    public void setOutlined(boolean outlined) {
        this.outlined = outlined;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setProject(VideoProject project) {
        this.project = project;
    }

    /** A snapshot of another text's data (never stored itself). */
    public SubtitleData(SubtitleData other) {
        // The copy keeps the id, so it names the same row, while setDataFrom copies everything
        // else.
        this.id = other.id;
        setDataFrom(other);
    }

    public boolean isFade() {
        return fade;
    }

    public boolean isOutlined() {
        return outlined;
    }

    /** A text without words yet: one just added. */
    public boolean isEmpty() {
        // Null and "" count as empty; a text of just spaces does not.
        return text == null || text.isEmpty();
    }

    /** Takes every setting of another text (not its id). */
    public void setDataFrom(SubtitleData other) {
        // The project reference is shared, not duplicated.
        project = other.project;
        text = other.text;
        startTime = other.startTime;
        duration = other.duration;
        fade = other.fade;
        color = other.color;
        outlined = other.outlined;
        filled = other.filled;
        glow = other.glow;
        shadow = other.shadow;
        alignment = other.alignment;
        style = other.style;
        effectStrength = other.effectStrength;
        effectColor = other.effectColor;
        effectColorPos = other.effectColorPos;
        // Every persisted field except id is copied here; a new column must be added too, or
        // copies lose its value.
        animation = other.animation;
    }
}
