/*
 * Process-wide singleton that holds the project being edited, the current audio data and a
 * registry of player views. The project is loaded lazily: the first getCurrentProject reads the
 * active project id from AppPreferences and fetches that row from the database. setCurrentProject
 * stores the new project's id, so a fresh session reloads the same project. clearCurrentProject
 * drops only the in-memory copy, so the next get reloads it. clearActiveProject also resets the
 * stored id.
 */
package com.video.leep.video.enlightvideo;

import android.content.Context;

import com.video.leep.video.enlightvideo.db.DatabaseHelper;
import com.video.leep.video.enlightvideo.entity.AudioData;
import com.video.leep.video.enlightvideo.entity.VideoProject;
import com.video.leep.video.enlightvideo.ui.player.VideoPlayerView;

import java.sql.SQLException;

import unnamed.Analytics;
import unnamed.ObjectRegistry;

/**
 * Contains various session configs.
 */

public class EditorSession {

    private VideoProject currentProject;
    private AudioData audioData;
    private ObjectRegistry<VideoPlayerView> playerViews;
    /**
     * volatile so the unlocked read in getInstance sees a fully built instance.
     */
    private static volatile EditorSession instance;

    private EditorSession() {
    }

    public static EditorSession getInstance() {
        EditorSession result = instance;
        if (result == null) {
            // The lock is taken only while no instance exists, and the second check stops two
            // racing threads from each creating one.
            synchronized (EditorSession.class) {
                result = instance;
                if (result == null)
                    instance = result = new EditorSession();
            }
        }
        return result;
    }


    /**
     * Synchronized so that concurrent first calls load once. A null result is not cached, so each
     * call retries the lookup while no project is found.
     */
    public synchronized VideoProject getCurrentProject(Context context) {
        if (currentProject == null) {
            currentProject = loadProjectFromDb(context);
        }
        return currentProject;
    }

    public void setCurrentProject(Context context, VideoProject currentProject) {
        this.currentProject = currentProject;

        // Setting null leaves the stored id in place, so a later get reloads the previously stored
        // project.
        if (currentProject != null) {
            VlogStarApp.fromContext(context).getPrefs().setActiveProjectId(this.currentProject.getId());
        }
    }

    /**
     * Returns null for the -1 sentinel or after logging an SQLException, and otherwise returns
     * whatever findById returns.
     */
    private VideoProject loadProjectFromDb(Context context) {
        int projectId = VlogStarApp.fromContext(context).getPrefs().getActiveProjectId();
        Analytics.log("========== fetch: %d", projectId);
        if (projectId != -1) {
            try {
                return DatabaseHelper.getInstance(context).videoProjectDao().findById(projectId);
            } catch (SQLException e) {
                Analytics.logError(e);
                return null;
            }
        } else {
            return null;
        }
    }

    public void clearCurrentProject() {
        this.currentProject = null;
    }

    /**
     * The registry is created once on first request and shared afterward.
     */
    public synchronized ObjectRegistry<VideoPlayerView> getPlayerViews() {
        if (playerViews == null) {
            playerViews = new ObjectRegistry<>();
        }
        return playerViews;
    }

    public void setAudioData(AudioData audioData) {
        this.audioData = audioData;
    }

    public AudioData getAudioData() {
        return audioData;
    }


    public void clearActiveProject(Context context) {
        clearCurrentProject();
        VlogStarApp.fromContext(context).getPrefs().resetActiveProjectId();
    }
}
