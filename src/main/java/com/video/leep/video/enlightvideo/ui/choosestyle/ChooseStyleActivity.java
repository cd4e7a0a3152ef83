/*
 * Lets the user pick a filter and a theme for the active video project, preview them in a
 * VideoPlayerView, edit the project's title, author, place and date, and start an export. onCreate
 * loads the project from EditorSession, builds both horizontal lists and starts an autoplaying
 * player. List selections come back through selectFilter and selectTheme, which either swap the
 * filter in the live player or rebuild the player. The playback position is saved on pause and
 * before export, then restored on resume, and the player is recreated when export has removed it.
 * Fullscreen mode has no flag of its own: it is read back from the top bar's visibility.
 */
package com.video.leep.video.enlightvideo.ui.choosestyle;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.video.leep.video.enlightvideo.AppPreferences;
import com.video.leep.video.enlightvideo.EditorSession;
import com.video.leep.video.enlightvideo.R;
import com.video.leep.video.enlightvideo.VlogStarApp;
import com.video.leep.video.enlightvideo.entity.AudioData;
import com.video.leep.video.enlightvideo.entity.VideoClip;
import com.video.leep.video.enlightvideo.entity.VideoProject;
import com.video.leep.video.enlightvideo.ui.activity.BaseActivity;
import com.video.leep.video.enlightvideo.ui.dialog.DatePickDialog;
import com.video.leep.video.enlightvideo.ui.dialog.DialogHelper;
import com.video.leep.video.enlightvideo.ui.player.VideoPlayerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import unnamed.Analytics;
import unnamed.AudioExtractor;
import unnamed.BackgroundExecutor;
import unnamed.ExportLauncher;
import unnamed.FilterFactory;
import unnamed.FilterGroup;
import unnamed.FilterItem;
import unnamed.GlFilter;
import unnamed.IntensityFilter;
import unnamed.OverlayLoader;
import unnamed.PremiumContent;
import unnamed.PremiumDialog;
import unnamed.PremiumFeature;
import unnamed.PurchaseChecker;
import unnamed.SamplerType;
import unnamed.SoundSettings;
import unnamed.StyleTracker;
import unnamed.TimeFormatter;
import unnamed.VideoFilter;
import unnamed.VideoTheme;

/**
 * Player callbacks arrive through GlPlayerListener; only the started and stopped callbacks change
 * anything.
 */
public class ChooseStyleActivity extends BaseActivity implements VideoPlayerView.GlPlayerListener {

    /**
     * 0 while the filters list is shown, 1 while the themes list is shown.
     */
    private int currentTab = 0;

    /**
     * Set after a theme is applied and cleared by the next selectFilter, which then rebuilds the
     * whole player instead of swapping the filter in place.
     */
    private boolean themeChanged;
    /**
     * Created in setupFiltersList with the filters adapter, and handed to each
     * AdjustVideoFilterFragment that showAdjustFilterFragment opens.
     */
    private AdjustVideoFilterFragment.IntensityListener filterAdjustListener;

    /**
     * setFullscreen re-constrains playerContainer inside rootLayout, either against the parent or
     * between the settings and bottom panels.
     */
    ConstraintLayout rootLayout;
    View settingsPanelLayout;
    View bottomPanelLayout;
    ViewGroup playerContainer;
    View expandVideoButton;
    View filtersButton;
    View themesButton;
    RecyclerView filtersRecyclerView;
    RecyclerView themesRecyclerView;

    /**
     * Seek bar and time labels that appear in fullscreen only while playback is stopped.
     */
    ViewGroup fullscreenBarLayout;
    SeekBar fullscreenSeekBar;
    TextView fullscreenTimeLeftTextView;
    TextView fullscreenTimeRightTextView;

    /**
     * Holds the flag that makes onResume start an export; attached in onCreate and detached in
     * onDestroy.
     */
    PendingExportState exportState;
    /**
     * Preferences passed to the premium dialog and to purchase checks.
     */
    private AppPreferences appComponent;

    /**
     * Set by loadActiveProject; the dialog, theme and export paths read it directly, so they rely
     * on onCreate having found a project.
     */
    VideoProject project;
    List<AudioData> audioList;

    /**
     * Replaced by startPlayer and set to null by destroyPlayer; onResume treats null as the signal
     * to build a new player.
     */
    VideoPlayerView playerView;
    /** The clip and the time in it that the player showed when it was last paused. */
    int savedClipId;
    int savedClipTime;

    /**
     * List entry for the current filter; it starts as the first item and carries the intensity
     * that survives player rebuilds.
     */
    FilterItem selectedFilterItem;
    /**
     * Intensity stage of the current GL filter, or null when the filter has none; export then
     * passes 1.0 and the adjust fragment is not offered.
     */
    IntensityFilter filterIntensity;

    /**
     * Applied video theme.
     */
    VideoTheme selectedTheme = BaseActivity.defaultTheme;
    /**
     * Applied video filter.
     */
    VideoFilter selectedFilter = BaseActivity.defaultFilter;

    /**
     * Export runs only when both flags are true; otherwise the share button opens the premium
     * dialog for PremiumFeature.TOOLBAR_VOICE.
     */
    boolean hasAudio = true;
    boolean audioAllowed = true;

    public ChooseStyleActivity() {
        new ChooseStyleSetup(this);
    }

    public void onPlaybackIdle() {
        // do nothing
    }

    /**
     * Keeps the screen on while video plays; in fullscreen the seek bar overlay is hidden during
     * playback.
     */
    @Override
    public void onPlaybackStarted(int position) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (isTopBarHidden()) {
            fullscreenBarLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onProgressUpdate(int videoDuration, int currentTime, boolean isPlaying) {
        // do nothing
    }

    @Override
    public void onPlayerReady() {

    }

    @Override
    public void onPlaybackCompleted() {

    }

    /**
     * Lets the screen sleep again; in fullscreen the overlay reappears, with the seek bar and
     * labels first moved to the stopped position.
     */
    @Override
    public void onPlaybackStopped() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (isTopBarHidden()) {
            syncSeekBarToPlayer();
            fullscreenBarLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * setFullscreen hides the top bar only in fullscreen, so its GONE state is the single record
     * of that mode.
     */
    final boolean isTopBarHidden() {
        return findViewById(R.id.choose_style_top_bar_layout).getVisibility() == View.GONE;
    }

    /**
     * Order matters here. Views are bound before the lists are set up, and setupFiltersList runs
     * before the player starts because updateFilterReferences reads selectedFilterItem.
     * restartPlayerWithState(true) reaches startPlayer(true, false): autoplay and looping are on
     * and there is no saved position to restore.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_choose_style);

        ButterKnife.bind(this);

        appComponent = VlogStarApp.fromContext(this).getPrefs();
        exportState = new PendingExportState();
        exportState.attachView(this);

        setupFiltersList();
        setupThemesList();

        loadActiveProject();

        if (project != null) {

            audioList = AudioExtractor.getAudioData(project);

            restartPlayerWithState(true);

            setupSeekBar();
            showFiltersTab();

        } else {
            // When this runs, loadActiveProject has already asked the activity to finish.
            DialogHelper.showOkDialog(this, R.string.error, R.string.no_project, new NoProjectDialogListener(this));
        }

    }

    void onTitleButtonClicked() {
        showTitleDialog();
    }

    void onAuthorButtonClicked() {
        showAuthorDialog();
    }

    void onPlaceButtonClicked() {
        showPlaceDialog();
    }

    void onDateButtonClicked() {
        showDateDialog();
    }

    void onFiltersButtonClicked() {
        showFiltersTab();
    }

    void onThemesButtonClicked() {
        showThemesTab();
    }

    void onFullscreenClicked() {
        toggleFullscreen();
    }

    void onFullscreenBarDoneClicked(){
        setFullscreen(false);
    }

    void onBackToEditClicked() {
        onBackPressed();
    }

    /**
     * The player is stopped whichever branch is taken. The intensity falls back to 1.0 when the
     * filter exposes none, and after the export screen is launched the player view is removed so
     * that onResume rebuilds it.
     */
    void onShareClicked() {
        if(playerView != null){
            playerView.stop();
        }
        
        if (hasAudio && audioAllowed) {
            savePlayerState();
            ExportLauncher.start(this,
                    project.getId(),
                    selectedTheme,
                    selectedFilter,
                    filterIntensity != null ? filterIntensity.getIntensity() : 1.0F);

            destroyPlayer();
        } else {
            PremiumDialog.show(this, appComponent, PremiumFeature.TOOLBAR_VOICE, new PremiumDialogCallback(this), false);
        }
    }

    @Override
    public void finish() {

        // destroyPlayer accepts a null player, which is the case when loadActiveProject finishes
        // the activity during onCreate.
        destroyPlayer();

        super.finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses playback and records the clip id and time so that onResume can seek back to them.
        savePlayerState();
    }

    @Override
    protected void onResume() {
        // A player that export removed, or that was never built, is recreated through
        // createPlayer. restorePlayer then resumes from the saved clip and time.
        super.onResume();
        if (project != null && playerView == null) {
            createPlayer();
        }
        restorePlayer();
        Analytics.log("onRESUME");
        if (exportState != null && exportState.isPendingExport()) {
            // The flag is cleared before the export starts, so a later resume does not launch the
            // export a second time.
            exportState.setPendingExport(false);

            savePlayerState();
            ExportLauncher.start(this,
                    project.getId(),
                    selectedTheme,
                    selectedFilter,
                    filterIntensity != null ? filterIntensity.getIntensity() : 1.0F);

            destroyPlayer();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        exportState.detachView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only logs the request and result; no result is acted on here.
        Analytics.log("facebook requestCode " + requestCode + " ; resultCode " + resultCode + " ; data " + data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (playerView != null) {
            playerView.setVisibility(View.INVISIBLE);
            playerView.postDelayed(new ShowPlayerRunnable(this), 100L);
        }
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, ChooseStyleActivity.class);
    }

    /**
     * On a null project the failure is logged and finish is requested; onCreate continues and
     * takes its no-project branch.
     */
    private void loadActiveProject() {
        project = EditorSession.getInstance().getCurrentProject(this);
        if (project == null) {
            Analytics.logException(new RuntimeException("VideoProjectScope.getActiveProject() is empty!"));
            this.finish();
        }
    }

    /**
     * In fullscreen, back only leaves fullscreen; otherwise the default back handling applies.
     */
    @Override
    public void onBackPressed() {
        if (isTopBarHidden()) {
            setFullscreen(false);
            return;
        }
        super.onBackPressed();
    }

    /**
     * Each field dialog prefills the current value, writes the entered text into the project and
     * persists it off the main thread through saveProject.
     */
    private void showTitleDialog() {

        DialogHelper.showSingleFieldDialog(this, getString(R.string.edit_project_field_dialog_title), getString(R.string.project_title_placeholder), project.getTitle(), 26,
                title -> {
                    project.setTitle(title);
                    saveProject();
                    return true;
                });
    }

    private void showAuthorDialog() {
        DialogHelper.showSingleFieldDialog(this, getString(R.string.edit_project_field_dialog_author), getString(R.string.project_author_placeholder), project.getAuthor(),
                author -> {
                    project.setAuthor(author);
                    saveProject();
                    return true;
                });
    }

    private void showPlaceDialog() {
        DialogHelper.showSingleFieldDialog(this, getString(R.string.edit_project_field_dialog_place), getString(R.string.project_place_placeholder), project.getPlace(), place -> {
            project.setPlace(place);
            saveProject();
            return true;
        });
    }

    private void showDateDialog() {
        // Starts from today when the project has no output date yet; Calendar.MONTH is zero-based
        // (January is 0) and is passed on unchanged.
        Calendar currentDate = Calendar.getInstance();
        Date outputDate = project.getOutputVideoDate();
        if (outputDate != null) {
            currentDate.setTime(outputDate);
        }
        // Date Select Listener.
        DateSetListener dateListener = new DateSetListener(this);
        // Open the date picker dialog
        DatePickDialog dialog = new DatePickDialog(this, dateListener,
                currentDate.get(Calendar.YEAR),
                currentDate.get(Calendar.MONTH),
                currentDate.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    /**
     * Called with the picked date; the project is updated in memory at once and saved by
     * SaveOutputDateTask on BackgroundExecutor.
     */
    void saveOutputDate(Date date) {
        project.setOutputVideoDate(date);
        BackgroundExecutor.execute(new SaveOutputDateTask(this));
    }

    private void saveProject() {
        BackgroundExecutor.execute(new SaveProjectTask(this));
    }

    /**
     * restartPlayer(true, false) reaches startPlayer(false, true): the player neither autoplays
     * nor loops, and restoreState is handed to PlayerViewListener.
     */
    protected void createPlayer() {
        restartPlayer(true, false);
    }

    /**
     * Removing the view and dropping the reference is what lets onResume build a fresh player; a
     * failure is logged rather than thrown.
     */
    protected void destroyPlayer() {
        try {
            if (playerView != null) {
                playerContainer.removeView(playerView);
                playerView = null;
            }
        } catch (Exception e) {
            Analytics.logException(e);
        }
    }

    /**
     * Does nothing without a player or a current clip, which leaves the last saved values in
     * place.
     */
    final void savePlayerState() {
        if (playerView != null && playerView.getCurrentClip() != null) {
            playerView.pause();
            savedClipId = playerView.getCurrentClip().getId();
            savedClipTime = playerView.getCurrentTime();
        }
    }

    /**
     * Resumes playback and reapplies the mute setting, then seeks only when a position was saved;
     * savedClipId starts at 0, so an id of 0 or less means there is nothing to restore.
     */
    void restorePlayer() {
        if (playerView != null) {
            playerView.play();
            playerView.setSoundEnabled(!SoundSettings.isMuted(this));

            if (savedClipId > 0 && savedClipTime >= 0) {
                try {
                    // The clip is reloaded by id from the database; if it no longer exists no seek
                    // happens, and query errors are logged.
                    VideoClip clip = getDatabaseHelper().videoClipDao().queryForId(savedClipId);
                    if (clip != null && playerView != null) {
                        playerView.seekTo(clip, savedClipTime);
                    }
                } catch (Exception e) {
                    Analytics.logException(e);
                }
            }
        }
    }

    public void showFiltersTab() {

        currentTab = 0;

        filtersRecyclerView.setVisibility(View.VISIBLE);
        themesRecyclerView.setVisibility(View.GONE);

        filtersButton.setActivated(true);
        themesButton.setActivated(false);
    }

    public void showThemesTab() {

        currentTab = 1;

        filtersRecyclerView.setVisibility(View.GONE);
        themesRecyclerView.setVisibility(View.VISIBLE);

        filtersButton.setActivated(false);
        themesButton.setActivated(true);
    }

    /**
     * Only matters for themes with an overlay: tab 0 previews the plain NORMAL filter and tab 1
     * the chosen one. Other positions, and themes without an overlay, change nothing.
     */
    public void onFilterTabSelected(int tabPosition) {
        if (selectedTheme.hasOverlay()) {
            if (tabPosition == 0) {
                applyFilterToPlayer(VideoFilter.NORMAL);
            } else if (tabPosition == 1) {
                applyFilterToPlayer(selectedFilter);
            }
        }
    }

    /**
     * Always enters fullscreen. If the player is not playing, the overlay is shown here, because
     * otherwise it is shown only by onPlaybackStopped.
     */
    private void toggleFullscreen(){
        setFullscreen(true);

        if(playerView.getPlayer() != null && !playerView.getPlayer().isPlaying()) {
            syncSeekBarToPlayer();

            fullscreenBarLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Without a player nothing changes. In fullscreen the container is pinned to the parent's top
     * and bottom; otherwise it sits between the settings panel's bottom and the bottom panel's
     * top. Leaving fullscreen forces portrait at once, while entering it posts
     * FullscreenOrientationRunnable with a 500 ms delay. FullscreenLayoutRunnable is posted in
     * both cases.
     */
    final void setFullscreen(boolean fullscreen) {
        if (playerView == null) {
            return;
        }
        playerView.setShowVideo(false);

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(rootLayout);
        if (fullscreen) {
            constraintSet.connect(playerContainer.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0);
            constraintSet.connect(playerContainer.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0);
        } else {
            constraintSet.connect(playerContainer.getId(), ConstraintSet.TOP, settingsPanelLayout.getId(), ConstraintSet.BOTTOM, 0);
            constraintSet.connect(playerContainer.getId(), ConstraintSet.BOTTOM, bottomPanelLayout.getId(), ConstraintSet.TOP, 0);
        }
        constraintSet.applyTo(rootLayout);

        if (!fullscreen) {
            fullscreenBarLayout.setVisibility(View.GONE);
        }

        int visibility = fullscreen ? View.GONE : View.VISIBLE;

        // Only the list of the current tab is toggled, so the other list stays GONE after
        // fullscreen ends.
        if (currentTab == 0) {
            filtersRecyclerView.setVisibility(visibility);
        }
        if (currentTab == 1) {
            themesRecyclerView.setVisibility(visibility);
        }

        settingsPanelLayout.setVisibility(visibility);
        findViewById(R.id.choose_style_top_bar_layout).setVisibility(visibility);
        findViewById(R.id.choose_style_video_effects_layout).setVisibility(visibility);
        bottomPanelLayout.setVisibility(visibility);

        if(fullscreen) {
            playerView.postDelayed(new FullscreenOrientationRunnable(this), 500L);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        playerView.post(new FullscreenLayoutRunnable(this, fullscreen));
    }

    private void setupSeekBar() {
        fullscreenSeekBar.setOnSeekBarChangeListener(new FullscreenSeekBarListener(this));

    }

    private void syncSeekBarToPlayer() {
        fullscreenSeekBar.setProgress(playerView.getAbsolutePercentTime());
        updateTimeLabels();
    }

    /**
     * The left label shows elapsed time and the right label the remaining time; a project of
     * duration 60000 at position 15000 shows 15000 on the left and 45000 on the right, both
     * formatted.
     */
    final void updateTimeLabels() {
        fullscreenTimeLeftTextView.setText(TimeFormatter.format(playerView.getAbsoluteCurrentTime()));
        fullscreenTimeRightTextView.setText(TimeFormatter.format(project.getDuration() - playerView.getAbsoluteCurrentTime()));
    }

    /**
     * The first item is preselected, and FilterSelectionListener gets the same list that the
     * adapter shows.
     */
    private void setupFiltersList() {
        filtersRecyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        filtersRecyclerView.setLayoutManager(layoutManager);

        List<FilterItem> filterList = buildFilterList();
        selectedFilterItem = filterList.get(0);
        VideoFiltersAdapter adapter = new VideoFiltersAdapter(filterList,
                new FilterSelectionListener(this, filterList));
        filtersRecyclerView.setAdapter(adapter);

        filterAdjustListener = new FilterIntensityListener(this, adapter);
    }

    private void setupThemesList() {
        themesRecyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        themesRecyclerView.setLayoutManager(layoutManager);

        List<VideoTheme> themesList = buildThemeList();

        VideoThemesAdapter adapter = new VideoThemesAdapter(themesList,
                new ThemeSelectionListener(this, themesList));
        themesRecyclerView.setAdapter(adapter);
    }

    /**
     * Each filter becomes an item with intensity -1.0, the "not yet set" value that
     * updateFilterReferences checks; the premium flag is copied from the filter.
     */
    private List<FilterItem> buildFilterList() {
        List<FilterItem> filterList = new ArrayList<>();

        for (VideoFilter vs : VideoFilter.values()) {
            FilterItem item = new FilterItem(vs, -1.0F);
            item.setPremium(isFilterReady((PremiumContent) vs));
            filterList.add(item);
        }
        return filterList;
    }

    /**
     * Returns isPremium unchanged; both list builders store that result as the item's premium
     * mark.
     */
    private boolean isFilterReady(PremiumContent vs) {
        return vs.isPremium();
    }

    /**
     * For example, with 10 theme values count is 6 and indices 0 to 5 are listed. Each listed
     * theme's premium flag is set on the enum constant itself, so the value is shared wherever
     * that constant is used.
     */
    private List<VideoTheme> buildThemeList() {
        List<VideoTheme> themesList = new ArrayList<>();

        // The last four themes are not offered in the list
        int count = VideoTheme.values().length - 4;

        for (int i = 0; i < count; i++) {
            VideoTheme theme = VideoTheme.values()[i];

            theme.setPremium(isFilterReady((PremiumContent) theme));

            themesList.add(theme);
        }

        return themesList;
    }

    final void showAdjustFilterFragment() {

        // Opens only for a filter that exposes an intensity and when the subpage container holds
        // no fragment.
        if (filterIntensity != null) {
            if (getSupportFragmentManager().findFragmentById(R.id.choose_style_subpage_container) == null) {
                // The fullscreen button stays hidden while the fragment is open.
                setExpandButtonVisible(false);

                AdjustVideoFilterFragment fragment =
                        AdjustVideoFilterFragment.newInstance();
                fragment.setListener(filterAdjustListener);
                fragment.setFilterName(getString(selectedFilter.getNameRes()));
                // The fragment starts from the item's stored intensity, which
                // updateFilterReferences keeps equal to the live filter's value.
                fragment.setIntensity(selectedFilterItem.getIntensity());
                showFragment(R.id.choose_style_subpage_container, fragment, true, true);
            }
        }
    }

    void setExpandButtonVisible(boolean visible) {
        expandVideoButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The argument order shifts across the helpers: restartPlayerWithState(x) calls
     * restartPlayer(false, x), which calls startPlayer(x, false).
     */
    private void restartPlayerWithState(boolean firstStart) {
        restartPlayer(false, firstStart);
    }

    private void restartPlayer(boolean restoreState, boolean autoPlay) {
        startPlayer(autoPlay, restoreState);
    }

    /**
     * autoPlay sets both autoplay and looping. The intensity stage is synced before the filter
     * reaches the view, and initialize runs only after the view is in the container; the container
     * is emptied first so that only one player is attached.
     */
    private void startPlayer(boolean autoPlay, boolean restoreState) {
        playerView = new VideoPlayerView(this);

        playerView.setProject(project);
        playerView.setGlPlayerListener(this);
        playerView.setAutoPlay(autoPlay);
        playerView.setLooping(autoPlay);
        playerView.setTheme(selectedTheme);

        GlFilter backgroundFilter = FilterFactory.create(selectedFilter,
                SamplerType.SAMPLER_EXTERNAL_OES,
                project);
        updateFilterReferences(selectedFilter, backgroundFilter);

        playerView.setBackgroundFilter(backgroundFilter);
        playerView.setSoundEnabled(!SoundSettings.isMuted(this));

        playerView.setVideoPlayerViewListener(new PlayerViewListener(this, restoreState));

        playerContainer.removeAllViews();
        playerContainer.addView(playerView);
        playerView.initialize();
    }

    /**
     * For a FilterGroup whose main filter is an IntensityFilter, keeps that stage in
     * filterIntensity and syncs it with the selected item. An item still at -1.0 takes the
     * filter's default value, and any other stored value overrides it: if the user set 0.4, a
     * rebuilt player's new filter is set back to 0.4. Any other filter leaves filterIntensity
     * null.
     */
    private void updateFilterReferences(VideoFilter filter, GlFilter backgroundFilter) {
        if (backgroundFilter instanceof FilterGroup) {
            FilterGroup backgroundGroupFilter = (FilterGroup) backgroundFilter;

            if (backgroundGroupFilter.getMainFilter() instanceof IntensityFilter) {
                //video filter
                filterIntensity = ((IntensityFilter) backgroundGroupFilter.getMainFilter());
                if (selectedFilterItem.getIntensity() == -1.0F) {
                    selectedFilterItem.setIntensity(filterIntensity.getIntensity());
                } else {
                    filterIntensity.setIntensity(selectedFilterItem.getIntensity());
                }
                return;
            }
        }
        filterIntensity = null;
    }

    /**
     * Sets the same filter as the foreground and transition layers, then refreshes; on failure the
     * filter name is logged along with the exception.
     */
    private void updateVideoLayersUsingFilter(VideoFilter filter) {
        try {
            playerView.setForegroundFilter(filter);
            playerView.setTransitionFilter(filter);
            playerView.refreshLayers();
        } catch (Exception e) {
            Analytics.logDebug("updateVideoLayersUsingFilter failed! Filter: %s", filter.name());
            Analytics.logException(e);
        }
    }

    /**
     * Reselecting the current filter does nothing. After a theme change the player is rebuilt with
     * autoplay and state restore; otherwise only the background filter is swapped. In both cases
     * the theme flag is cleared.
     */
    void selectFilter(VideoFilter filter) {
        if (selectedFilter != filter) {
            selectedFilter = filter;
            Analytics.logDebug(selectedFilter.toString());
            StyleTracker.getInstance().onFilterSelected(selectedFilter.name());
            if (themeChanged) {
                startPlayer(true, true);
            } else {
                applyFilterToPlayer(selectedFilter);
            }
            themeChanged = false;
        }
    }

    /**
     * Any theme other than NONE needs a project duration of at least 1500; shorter projects get a
     * dialog and keep their current theme. NONE is always applied.
     */
    void selectTheme(VideoTheme theme) {
        if (theme != VideoTheme.NONE && project.getDuration() < 1500) {
            DialogHelper.showOkDialog(this, R.string.edit_message_video_is_too_short,
                    R.string.choose_style_theme_is_too_short, null);
        } else {
            applyTheme(theme);
        }
    }

    /**
     * Free content is always usable; premium content needs a purchase of its product id.
     */
    boolean canUseFilter(PremiumContent filter) {
        if (filter.isPremium()) {
            return PurchaseChecker.isPurchased(appComponent, filter.getProductId());
        }
        return true;
    }
    /**
     * Builds a new GL filter for the live player and syncs its intensity before handing it over.
     * Failures are logged with the currently selected filter and theme, which can differ from the
     * argument when this is called from onFilterTabSelected.
     */
    private void applyFilterToPlayer(VideoFilter filter) {
        try {
            GlFilter backgroundFilter =
                    FilterFactory.create(filter,
                            SamplerType.SAMPLER_EXTERNAL_OES,
                            project);
            updateFilterReferences(filter, backgroundFilter);
            playerView.setVideoFilter(backgroundFilter);
            playerView.applyFilter(backgroundFilter);
        } catch (Exception e) {
            Analytics.logDebug("Applying filter failed! Filter: "+selectedFilter.name()+" ;Theme: "+selectedTheme.name());
            Analytics.logException(e);
        }
    }

    /**
     * Only overlay themes can fail: the overlay for the project's orientation must load, otherwise
     * a message is shown and false is returned.
     */
    private boolean isThemeAvailable(VideoTheme theme) {
        if (theme.hasOverlay()) {
            if (OverlayLoader.load(this, theme.getOverlayPath(project.getOrientation())) == null) {
                DialogHelper.showMessageDialog(this, R.string.theme_not_available, null);
                return false;
            }
        }
        return true;
    }

    /**
     * selectedTheme is set before the check, so the log and the tracker record the requested theme
     * even when it falls back to NONE. In that case the player keeps its previous theme and
     * themeChanged is not set.
     */
    private void applyTheme(VideoTheme theme) {
        selectedTheme = theme;
        Analytics.logDebug(selectedTheme.toString());
        StyleTracker.getInstance().onThemeSelected(selectedTheme.name());
        if (!isThemeAvailable(selectedTheme)) {
            selectedTheme = VideoTheme.NONE;
        } else {
            playerView.setTheme(selectedTheme);
            playerView.loadTheme(selectedTheme);
            playerView.refresh();
            themeChanged = true;
        }
    }
}
