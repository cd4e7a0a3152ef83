/*
 * Maps each cursor row to a project on demand through the prepared query, so no list of projects
 * is held. The selection is kept twice: as an id for matching rows across reloads, and as the
 * project object passed to the listener. swapCursor, select and clearSelection change the
 * selection and rebind every row. Binding the selected row hands its preview's texture view to a
 * new VideoTextureListener built on this adapter. playPreview owns the single MediaPlayer and
 * Surface until releasePreview drops them.
 */
package com.video.leep.video.enlightvideo.ui.adapter;

import android.database.Cursor;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.j256.ormlite.android.AndroidDatabaseResults;
import com.j256.ormlite.stmt.PreparedQuery;
import com.video.leep.video.enlightvideo.R;
import com.video.leep.video.enlightvideo.entity.VideoClip;
import com.video.leep.video.enlightvideo.entity.VideoProject;

import java.io.IOException;
import java.sql.SQLException;

import unnamed.Analytics;

/**
 * The projects of the projects screen, one row each, read from the loader's cursor. A tap selects
 * a row; a tap on the selected row opens it. The selected row shows its actions and a silent
 * preview of the project's first clip.
 */
public class ProjectsListAdapter extends RecyclerView.Adapter<ProjectsListAdapter.ProjectViewHolder> {
    private final PreparedQuery<VideoProject> query;
    private Cursor cursor;
    /**
     * -1 means no selection.
     */
    private int selectedId = -1;
    /**
     * Package-visible, as is container, which holds the selected row's preview group after
     * binding.
     */
    VideoProject project;
    ViewGroup container;
    private ProjectActionListener actionListener;
    private MediaPlayer player;
    private Surface surface;

    public interface ProjectActionListener {
        void onProjectOpen(VideoProject project);

        void onProjectEdit(VideoProject project);

        void onProjectMenuRequested(VideoProject project);

        void onProjectDeleteRequested(VideoProject project);
    }

    public ProjectsListAdapter(PreparedQuery<VideoProject> query) {
        this.query = query;
    }

    /**
     * Maps every row to find one whose id equals selectedId, so the selection carries over to the
     * fresh object in the new cursor. Example: selected id 7 and no row with id 7 in the new
     * cursor leaves project null, so selectedId resets to -1.
     */
    public void swapCursor(Cursor newCursor) {
        cursor = newCursor;
        project = null;
        for (int i = 0; i < getItemCount(); i++) {
            VideoProject p = getProject(i);
            if (p != null && p.getId() == selectedId) project = p;
        }
        if (project == null) selectedId = -1;
        notifyDataSetChanged();
    }

    VideoProject getProject(int position) {
        // moveToPosition fails outside the cursor's range, including NO_POSITION (-1), so a click
        // on a row being removed maps to null.
        if (cursor == null || !cursor.moveToPosition(position)) return null;
        try {
            // A mapping failure is logged and returned as null, which binding shows as a row with
            // no title.
            return query.mapRow(new AndroidDatabaseResults(cursor, null, false));
        } catch (SQLException e) {
            Analytics.logError(e);
            return null;
        }
    }

    public VideoProject getSelectedProject() {
        return project;
    }

    public void setProjectActionListener(ProjectActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void clearSelection() {
        project = null;
        selectedId = -1;
        releasePreview();
        notifyDataSetChanged();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // No cursor yet means an empty list.
        return cursor == null ? 0 : cursor.getCount();
    }

    @Override
    public ProjectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProjectViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_project, parent, false));
    }

    @Override
    public void onBindViewHolder(final ProjectViewHolder holder, int position) {
        VideoProject item = getProject(position);
        // A null item never counts as selected.
        boolean selected = item != null && item.getId() == selectedId;
        holder.title.setText(item == null ? null : item.getTitle());
        holder.itemView.setSelected(selected);
        holder.actions.setVisibility(selected ? View.VISIBLE : View.GONE);
        holder.preview.setVisibility(selected ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked row is mapped again at click time; a tap on the already selected row
                // opens it when a listener is set, any other tap selects it, and select ignores
                // null.
                VideoProject clicked = getProject(holder.getAdapterPosition());
                if (clicked != null && clicked.getId() == selectedId && actionListener != null) {
                    actionListener.onProjectOpen(project);
                } else {
                    select(clicked);
                }
            }
        });
        // These call the listener with no null check, so one must be set before the action buttons
        // are tapped.
        holder.edit.setOnClickListener(v -> actionListener.onProjectEdit(project));
        holder.menu.setOnClickListener(v -> actionListener.onProjectMenuRequested(project));
        holder.delete.setOnClickListener(v -> actionListener.onProjectDeleteRequested(project));
        // Only the selected row gets a texture listener; its preview group's first child must be a
        // TextureView or the cast throws.
        if (selected) {
            container = holder.preview;
            TextureView textureView = (TextureView) container.getChildAt(0);
            VideoTextureListener textureListener = new VideoTextureListener(this);
            textureView.setSurfaceTextureListener(textureListener);
            // A surface kept from an earlier binding gets no new callback, so the preview starts here.
            if (textureView.isAvailable()) {
                textureListener.onSurfaceTextureAvailable(textureView.getSurfaceTexture(),
                        textureView.getWidth(), textureView.getHeight());
            }
        }
    }

    private void select(VideoProject item) {
        // The running preview is released before switching, so at most one player exists; the
        // rebind then attaches a listener to the newly selected row.
        if (item == null) return;
        releasePreview();
        project = item;
        selectedId = item.getId();
        notifyDataSetChanged();
    }

    /**
     * Plays the selected project's first clip, silent and looping, onto the preview's surface.
     * Only video clips play.
     */
    void playPreview(SurfaceTexture surfaceTexture) {
        // A null first clip or a non-video clip returns before any release, so whatever player is
        // running keeps running.
        VideoClip clip = project.getClipByIndex(0);
        if (clip == null || clip.getType() != VideoClip.TYPE_VIDEO) return;
        // Old player and surface are released first, so repeated surface callbacks do not pile up
        // players.
        releasePreview();
        surface = new Surface(surfaceTexture);
        player = new MediaPlayer();
        try {
            player.setDataSource(clip.getFile());
            player.setSurface(surface);
            player.setLooping(true);
            player.setVolume(0, 0);
            // Playback starts only once the asynchronous prepare completes; returning true from
            // the error listener marks the error handled, so no completion callback follows it.
            player.setOnPreparedListener(MediaPlayer::start);
            player.setOnErrorListener((mp, what, extra) -> {
                releasePreview();
                return true;
            });
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            Analytics.logError(e);
            releasePreview();
        }
    }

    /**
     * Stops the preview and lets go of its player and surface.
     */
    public void releasePreview() {
        // Each field is nulled after release, so a second call does nothing.
        if (player != null) {
            player.release();
            player = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    static class ProjectViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final ViewGroup preview;
        final View actions;
        final View edit;
        final View menu;
        final View delete;

        ProjectViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.project_title);
            preview = itemView.findViewById(R.id.project_preview);
            actions = itemView.findViewById(R.id.project_actions);
            edit = itemView.findViewById(R.id.project_action_edit);
            menu = itemView.findViewById(R.id.project_action_menu);
            delete = itemView.findViewById(R.id.project_action_delete);
        }
    }
}
