package com.video.leep.video.enlightvideo.ui.adapter;

import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.j256.ormlite.android.AndroidDatabaseResults;
import com.j256.ormlite.stmt.PreparedQuery;
import com.video.leep.video.enlightvideo.R;
import com.video.leep.video.enlightvideo.entity.VideoProject;

import java.sql.SQLException;

import unnamed.Analytics;

/**
 * The projects of the projects screen, one row each, read from the loader's cursor. A tap selects
 * a row.
 */
public class ProjectsListAdapter extends RecyclerView.Adapter<ProjectsListAdapter.ProjectViewHolder> {
    private final PreparedQuery<VideoProject> query;
    private Cursor cursor;
    private int selectedId = -1;
    VideoProject project;

    public ProjectsListAdapter(PreparedQuery<VideoProject> query) {
        this.query = query;
    }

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
        if (cursor == null || !cursor.moveToPosition(position)) return null;
        try {
            return query.mapRow(new AndroidDatabaseResults(cursor, null, false));
        } catch (SQLException e) {
            Analytics.logError(e);
            return null;
        }
    }

    public VideoProject getSelectedProject() {
        return project;
    }

    @Override
    public int getItemCount() {
        return cursor == null ? 0 : cursor.getCount();
    }

    @Override
    public ProjectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProjectViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_project, parent, false));
    }

    @Override
    public void onBindViewHolder(final ProjectViewHolder holder, int position) {
        VideoProject item = getProject(position);
        holder.title.setText(item == null ? null : item.getTitle());
        holder.itemView.setSelected(item != null && item.getId() == selectedId);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(getProject(holder.getAdapterPosition()));
            }
        });
    }

    private void select(VideoProject item) {
        if (item == null) return;
        project = item;
        selectedId = item.getId();
        notifyDataSetChanged();
    }

    static class ProjectViewHolder extends RecyclerView.ViewHolder {
        final TextView title;

        ProjectViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.project_title);
        }
    }
}
