/*
 * Holds one project's log and error text as a row of video_project_info, tied to the project
 * through the indexed project_id column. The no-argument constructor lets ORMLite build the rows
 * it reads, and the other constructor sets the project link. VideoProject.delete removes these
 * rows by project_id along with the project.
 */
package com.video.leep.video.enlightvideo.models.data.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.video.leep.video.enlightvideo.entity.VideoProject;

/**
 * The log and error text kept for one project.
 */
@DatabaseTable(tableName = "video_project_info")
public class VideoProjectInfo {
    @DatabaseField(generatedId = true, columnName = "id")
    private int id;
    /**
     * Without foreignAutoRefresh, a loaded row's project has only its id filled in.
     */
    @DatabaseField(columnName = "project_id", foreign = true, index = true)
    private VideoProject project;
    @DatabaseField(columnName = "log_data")
    private String logData;
    @DatabaseField(columnName = "error_data")
    private String errorData;

    public VideoProjectInfo() {
    }

    public VideoProjectInfo(VideoProject project) {
        this.project = project;
    }

    public String getLogData() {
        return logData;
    }

    public void setLogData(String logData) {
        this.logData = logData;
    }

    public String getErrorData() {
        return errorData;
    }

    public void setErrorData(String errorData) {
        this.errorData = errorData;
    }
}
