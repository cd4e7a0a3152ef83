package com.video.leep.video.enlightvideo.ui.projects;

import android.app.LoaderManager;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.j256.ormlite.stmt.PreparedQuery;
import com.video.leep.video.enlightvideo.R;
import com.video.leep.video.enlightvideo.db.CursorBuilder;
import com.video.leep.video.enlightvideo.db.DatabaseHelper;
import com.video.leep.video.enlightvideo.entity.VideoProject;
import com.video.leep.video.enlightvideo.ui.adapter.ProjectsListAdapter;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * The projects screen: the saved projects, newest first, from loader 0.
 */
public class ProjectsActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor> {
    private static final int PROJECTS_LOADER = 0;

    ViewGroup adLayout;
    ProjectsRecyclerView projectsRecyclerView;
    View mEnablePermissionsView;
    View mCreateNewProjectButton;

    ProjectsListAdapter projectsAdapter;
    private PreparedQuery<VideoProject> projectsQuery;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_projects);
        unbinder = ButterKnife.bind(this);
        try {
            projectsQuery = DatabaseHelper.getInstance(this).videoProjectDao().dao().queryBuilder()
                    .orderBy("id", false).prepare();
        } catch (java.sql.SQLException e) {
            throw new IllegalStateException(e);
        }
        projectsAdapter = new ProjectsListAdapter(projectsQuery);
        projectsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        projectsRecyclerView.setAdapter(projectsAdapter);
        getLoaderManager().initLoader(PROJECTS_LOADER, null, this);
    }

    @Override
    protected void onDestroy() {
        unbinder.unbind();
        super.onDestroy();
    }

    void onClickNewProject() {
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        try {
            return CursorBuilder.projects(projectsQuery);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        projectsAdapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        projectsAdapter.swapCursor(null);
    }
}
