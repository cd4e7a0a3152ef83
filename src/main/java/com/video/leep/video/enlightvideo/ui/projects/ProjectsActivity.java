/*
 * The list comes from a loader over a prepared ORMLite query, and the loader hands each cursor to
 * the adapter. Row clicks and long presses come back through listener classes. Selected-project
 * actions go through the item menu, confirm dialogs and tasks, and always read the adapter's
 * current selection. The presenter is attached in onCreate and detached in onDestroy, and the
 * permissions banner is shown again on every resume until all four permissions are granted.
 */
package com.video.leep.video.enlightvideo.ui.projects;

import android.Manifest;
import android.app.LoaderManager;
import android.app.ProgressDialog;
import android.content.Loader;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.video.leep.video.enlightvideo.AppPreferences;
import com.video.leep.video.enlightvideo.EditorSession;
import com.video.leep.video.enlightvideo.R;
import com.video.leep.video.enlightvideo.VlogStarApp;
import com.video.leep.video.enlightvideo.db.CursorBuilder;
import com.video.leep.video.enlightvideo.edit.screen.ActionMain;
import com.video.leep.video.enlightvideo.edit.screen.MovieMakerActivity;
import com.video.leep.video.enlightvideo.entity.VideoProject;
import com.video.leep.video.enlightvideo.ui.activity.BaseActivity;
import com.video.leep.video.enlightvideo.ui.activity.GalleryPickerActivity;
import com.video.leep.video.enlightvideo.ui.adapter.ProjectsListAdapter;
import com.video.leep.video.enlightvideo.ui.dialog.DialogHelper;
import com.video.leep.video.enlightvideo.ui.editvideo.EditVideoActivity;

import java.sql.SQLException;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import unnamed.ProjectRepository;
import unnamed.TaskRunner;

/**
 * The projects screen: the saved projects, newest first, from loader 0. A new project or a chosen
 * one becomes the editor's current project and opens in the editor; the item menu duplicates,
 * renames, deletes or reports a project.
 */
public class ProjectsActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Loader id shared by initLoader in onCreate and restartLoader in onProjectDuplicated, so both
     * refer to the same loader.
     */
    static final int PROJECTS_LOADER = 0;
    /**
     * Request code that onRequestPermissionsResult matches before checking the grants again.
     */
    private static final int REQUEST_PERMISSIONS = 1;
    static final String[] PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    ViewGroup adLayout;
    ProjectsRecyclerView projectsRecyclerView;
    View mEnablePermissionsView;
    View mCreateNewProjectButton;

    ProjectsListAdapter projectsAdapter;
    ProjectItemMenuDialog itemMenuDialog;
    /**
     * Set when a delete task is queued, so a second confirmation while it is set starts no second
     * task.
     */
    boolean deletingProject;
    PromptState promptState;
    EnabledListener enabledListener;
    private ProjectsPresenter presenter;
    private ProgressDialog progressDialog;
    private PreparedQuery<VideoProject> projectsQuery;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_projects);
        unbinder = ButterKnife.bind(this);
        try {
            // Ordering by id descending puts the most recently created rows first; the query is
            // prepared once and reused by the adapter and every loader run.
            projectsQuery = getDatabaseHelper().videoProjectDao().dao().queryBuilder()
                    .orderBy("id", false).prepare();
        } catch (SQLException e) {
            // Without the query the list cannot load, so a database error here stops the screen
            // instead of leaving it half built.
            throw new IllegalStateException(e);
        }
        AppPreferences prefs = VlogStarApp.fromContext(this).getPrefs();
        presenter = new ProjectsPresenter(new ProjectRepository(getDatabaseHelper()), getDatabaseHelper(), prefs);
        presenter.attachView(this);
        promptState = new PromptState(prefs);
        // Hides the permissions banner; it is cleared in onDestroy so nothing keeps the activity
        // through it.
        enabledListener = () -> mEnablePermissionsView.setVisibility(View.GONE);

        projectsAdapter = new ProjectsListAdapter(projectsQuery);
        projectsAdapter.setProjectActionListener(new ProjectsAdapterListener(this));
        projectsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        projectsRecyclerView.setAdapter(projectsAdapter);
        projectsRecyclerView.setProjectItemTouchListener(new ProjectLongPressListener(this));
        findViewById(R.id.projects_info).setOnClickListener(new InfoClickListener(this));
        findViewById(R.id.projects_my_videos).setOnClickListener(v -> startActivity(new Intent(this, MovieMakerActivity.class)));
        // Tapping the banner asks for all four permissions at once, and the answer comes back in
        // onRequestPermissionsResult under REQUEST_PERMISSIONS.
        mEnablePermissionsView.setOnClickListener(v ->
                ActivityCompat.requestPermissions(this, PERMISSIONS, REQUEST_PERMISSIONS));
        // Starts the loader or reconnects to an existing one; its cursor arrives in
        // onLoadFinished.
        getLoaderManager().initLoader(PROJECTS_LOADER, null, this);
        ActionMain.startApp(this);
    }

    /**
     * Back shows More apps; its close leaves the screen.
     */
    @Override
    public void onBackPressed() {
        ActionMain.showDialogMoreBack(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume because permissions can be changed in system settings while the
        // screen is in the background.
        mEnablePermissionsView.setVisibility(hasPermissions() ? View.GONE : View.VISIBLE);
        // Rows are bound again so the selected one starts its preview anew.
        projectsRecyclerView.post(new RefreshProjectsRunnable(this));
    }

    /**
     * Back from another screen (such as the editor): the prompt is asked once, while the app may
     * still ask for a rating.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (!promptState.isAnswered() && VlogStarApp.fromContext(this).getPrefs().isNeedToShowRateAppDialog()) {
            DialogHelper.showYesNoDialog(this, R.string.projects_prompt_title,
                    getString(R.string.projects_prompt_message), new ConfirmDialogClickListener(this));
        }
    }

    @Override
    protected void onPause() {
        // The preview is released before the screen goes to the background and is started again by
        // the refresh posted in onResume.
        projectsAdapter.releasePreview();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The presenter is detached first so no presenter callback reaches a view that is being
        // unbound.
        presenter.detachView();
        // A progress dialog still open when the activity is destroyed would leak its window, so it
        // is dismissed here.
        hideProgress();
        enabledListener = null;
        unbinder.unbind();
        super.onDestroy();
    }

    private boolean hasPermissions() {
        // Returns false at the first permission that is not granted, so all four must be granted
        // for true.
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSIONS) {
            // The grants are read again instead of taken from grantResults, so a partial grant
            // reports false and the banner stays.
            new ProjectsResultListener(this).onResult(hasPermissions());
        }
    }

    /**
     * Creates a project, makes it the editor's current project and opens the editor on it.
     */
    void onClickNewProject() {
        try {
            Dao<VideoProject, Integer> dao = getDatabaseHelper().videoProjectDao().dao();
            VideoProject project = new VideoProject();
            // The title takes the count plus one: with 3 saved projects, the new one gets 4 in its
            // title.
            project.setTitle(getString(R.string.projects_new_project_title, dao.countOf() + 1));
            // The project is stored before it becomes the editor's current project and before the
            // picker opens on it.
            dao.create(project);
            EditorSession.getInstance().setCurrentProject(this, project);
            startActivity(GalleryPickerActivity.createNewProjectIntent(this));
        } catch (SQLException e) {
            // Any database failure shows an error and leaves the editor unopened.
            DialogHelper.showError(this, e);
        }
    }

    void onOpenProject() {
        openInEditor(projectsAdapter.getSelectedProject());
    }

    void onEditProject() {
        openInEditor(projectsAdapter.getSelectedProject());
    }

    private void openInEditor(VideoProject project) {
        EditorSession.getInstance().setCurrentProject(this, project);
        startActivity(EditVideoActivity.createIntent(this));
    }

    void onProjectLongPress(VideoProject project) {
        ProjectItemMenuDialog dialog = getItemMenuDialog();
        // The menu fragment is reused, so while it is already showing a further long press adds it
        // no second time, which the fragment manager would reject.
        if (!dialog.isAdded()) {
            dialog.show(getSupportFragmentManager(), dialog.getTag());
        }
    }

    ProjectItemMenuDialog getItemMenuDialog() {
        // Made on first use and kept, with its action listener, for later long presses.
        if (itemMenuDialog == null) {
            itemMenuDialog = new ProjectItemMenuDialog();
            itemMenuDialog.setMenuActionListener(new ProjectItemMenuActionListener(this));
        }
        return itemMenuDialog;
    }

    void onProjectDeleteRequested(VideoProject project) {
        confirmDeleteSelectedProject();
    }

    void confirmDeleteSelectedProject() {
        DialogHelper.showYesNoDialog(this, R.string.projects_delete_title,
                getString(R.string.projects_delete_message, projectsAdapter.getSelectedProject().getTitle()),
                new ConfirmDeleteClickListener(this));
    }

    void deleteSelectedProject() {
        // Returns at once while a delete is in progress.
        if (deletingProject) return;
        deletingProject = true;
        TaskRunner.execute(new DeleteProjectTask(this, this));
    }

    void duplicateSelectedProject() {
        presenter.duplicateProject(projectsAdapter.getSelectedProject());
    }

    /**
     * The new title must hold more than blanks; it is saved trimmed and the list reloaded.
     */
    void editSelectedProjectTitle() {
        // Taken before the dialog opens, so the rename applies to the project that was selected
        // then, even if the selection changes while the dialog is up.
        final VideoProject project = projectsAdapter.getSelectedProject();
        DialogHelper.showSingleFieldDialog(this, getString(R.string.projects_rename_title),
                getString(R.string.projects_rename_hint), project.getTitle(), text -> {
                    // Blank or space-only input is refused and nothing is saved; for example "
                    // Trip  " is saved as "Trip".
                    if (text.trim().isEmpty()) {
                        return false;
                    }
                    project.setTitle(text.trim());
                    new UpdateProjectTask(this, project).execute();
                    return true;
                });
    }

    void showCrashReportDialog() {
        DialogHelper.showSingleFieldDialog(this, getString(R.string.crash_report_dialog_title),
                getString(R.string.crash_report_dialog_hint), null, new CrashReportInputListener(this));
    }

    void showProgress(int messageId) {
        // Any earlier dialog is dismissed first, so the field holds the only progress dialog and
        // hideProgress can close it.
        hideProgress();
        progressDialog = DialogHelper.showProgressDialog(this, messageId);
    }

    void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    void onProjectDuplicated() {
        // Restarting runs the prepared query again, so the duplicated row shows up in the list.
        getLoaderManager().restartLoader(PROJECTS_LOADER, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        try {
            // Any failure while building the cursor loader is rethrown unchecked, because this
            // callback cannot return without a loader.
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
        // The adapter lets go of the cursor when the loader resets, so it does not read a cursor
        // the loader is about to close.
        projectsAdapter.swapCursor(null);
    }
}
