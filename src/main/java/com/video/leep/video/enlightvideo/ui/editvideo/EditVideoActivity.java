package com.video.leep.video.enlightvideo.ui.editvideo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.video.leep.video.enlightvideo.R;
import com.video.leep.video.enlightvideo.VlogStarApp;
import com.video.leep.video.enlightvideo.entity.AudioData;
import com.video.leep.video.enlightvideo.entity.RecordMode;
import com.video.leep.video.enlightvideo.entity.SubtitleData;
import com.video.leep.video.enlightvideo.entity.VideoClip;
import com.video.leep.video.enlightvideo.entity.VideoFrame;
import com.video.leep.video.enlightvideo.entity.VideoProject;
import com.video.leep.video.enlightvideo.ui.activity.BaseActivity;
import com.video.leep.video.enlightvideo.ui.activity.GalleryPickerActivity;
import com.video.leep.video.enlightvideo.ui.addtext.AddTextFragment;
import com.video.leep.video.enlightvideo.ui.adjustdisplay.AdjustDisplayFragment;
import com.video.leep.video.enlightvideo.ui.camera.CameraActivity;
import com.video.leep.video.enlightvideo.ui.choosestyle.ChooseStyleActivity;
import com.video.leep.video.enlightvideo.ui.common.widget.VideoTimelineView;
import com.video.leep.video.enlightvideo.ui.delete_clips.DeleteClipsFragment;
import com.video.leep.video.enlightvideo.ui.dialog.DialogHelper;
import com.video.leep.video.enlightvideo.ui.player.VideoPlayerView;
import com.video.leep.video.enlightvideo.ui.record_voice.RecordVoiceFragment;
import com.video.leep.video.enlightvideo.ui.resize.ResizeVideoFragment;
import com.video.leep.video.enlightvideo.ui.soundpicker.SoundPickerFragment;
import com.video.leep.video.enlightvideo.ui.speedvideo.SpeedVideoFragment;
import com.video.leep.video.enlightvideo.ui.tiltshift.TiltShiftFragment;
import com.video.leep.video.enlightvideo.ui.trimsound.TrimSoundFragment;
import com.video.leep.video.enlightvideo.ui.trimvideo.TrimVideoFragment;
import com.video.leep.video.enlightvideo.video.ClipImporter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.Analytics;
import unnamed.BaseFragment;
import unnamed.Bubble;
import unnamed.EditorHost;
import unnamed.MediaType;

/**
 * The editor of the current project (EditorSession): the preview player, the timeline of the
 * whole project and the clip strip kept in step, the clip actions, and the toolbar that opens the
 * subscreens (each a {@link BaseFragment} shown over the editor in its subscreen container).
 */
public class EditVideoActivity extends BaseActivity implements EditorHost, AddTextFragment.SubtitleBarListener {

    /** The toolbar's items, in their default order (AppPreferences keeps the user's order). */
    static final String TOOLBAR_TRIM = "trim";
    static final String TOOLBAR_SPEED = "speed";
    static final String TOOLBAR_DELETE = "delete";
    static final String TOOLBAR_TEXT = "text";
    static final String TOOLBAR_ADJUST = "adjust";
    static final String TOOLBAR_TILTSHIFT = "tiltshift";
    static final String TOOLBAR_RESIZE = "resize";
    static final String TOOLBAR_VOICE = "voice";
    static final String TOOLBAR_SOUND = "sound";
    static final String TOOLBAR_STYLE = "style";
    static final String TOOLBAR_CAMERA = "camera";
    static final String TOOLBAR_IMPORT = "import";
    static final String DEFAULT_TOOLBAR_ITEMS = TOOLBAR_TRIM + "," + TOOLBAR_SPEED + "," + TOOLBAR_DELETE + ","
            + TOOLBAR_TEXT + "," + TOOLBAR_ADJUST + "," + TOOLBAR_TILTSHIFT + "," + TOOLBAR_RESIZE + ","
            + TOOLBAR_VOICE + "," + TOOLBAR_SOUND + "," + TOOLBAR_STYLE + "," + TOOLBAR_CAMERA + ","
            + TOOLBAR_IMPORT;
    /** How long a new text shows, at most (ms). */
    static final int NEW_TEXT_DURATION_MS = 3000;
    /** Toolbar items per page of the toolbar (one dot per page). */
    static final int TOOLBAR_PAGE_SIZE = 4;
    static final int REQUEST_IMPORT = 1;
    static final int REQUEST_CAMERA = 2;

    EditVideoPresenter presenter;
    VideoClipsAdapter clipsAdapter;
    VideoTimelineView videoTimelineView;
    ClipTimeline clipTimeline;
    VideoPlayerView previewPlayer;
    RecyclerView clipsRecyclerView;
    ClipTouchCallback touchCallback;
    ItemTouchHelper touchHelper;
    TouchableFrameLayout previewTouchArea;
    ToolbarBlockDotsView toolbarDots;
    HorizontalScrollView toolbarScroll;
    LinearLayout toolbarLayout;
    TextView titleView;
    View progressView;
    View editorPanel;
    BaseFragment subscreen;

    private float scrubStartPosition;
    /** Moves the timeline along while the preview plays. */
    final VideoPlayerView.GlPlayerListener playerListener = new VideoPlayerView.GlPlayerListener() {
        @Override
        public void onPlaybackStarted(int position) {
        }

        @Override
        public void onProgressUpdate(int duration, int current, boolean playing) {
            if (playing) {
                videoTimelineView.setPosition(videoTimelineView.timeToPosition(previewPlayer.getAbsoluteCurrentTime()));
                videoTimelineView.setLastNotifiedPercentage(videoTimelineView.getPositionInPercentage());
            }
        }

        @Override
        public void onPlayerReady() {
        }

        @Override
        public void onPlaybackCompleted() {
        }

        @Override
        public void onPlaybackStopped() {
        }
    };
    private float scrubStartX;

    /** Opens the editor on EditorSession's current project. */
    public static Intent createIntent(Context context) {
        return new Intent(context, EditVideoActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_video);
        titleView = findViewById(R.id.edit_title);
        progressView = findViewById(R.id.edit_progress);
        editorPanel = findViewById(R.id.edit_editor_panel);
        previewPlayer = findViewById(R.id.edit_preview_player);
        previewTouchArea = findViewById(R.id.edit_preview_touch_area);
        videoTimelineView = findViewById(R.id.edit_timeline);
        clipsRecyclerView = findViewById(R.id.edit_clips_recycler_view);
        toolbarDots = findViewById(R.id.edit_toolbar_dots);
        toolbarScroll = findViewById(R.id.edit_toolbar_scroll);
        toolbarLayout = findViewById(R.id.edit_toolbar);
        findViewById(R.id.edit_back_button).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.edit_discard_button).setOnClickListener(v -> confirmDiscard());
        findViewById(R.id.edit_clip_duplicate_button).setOnClickListener(v -> presenter.duplicateSelectedClip());
        findViewById(R.id.edit_clip_flip_button).setOnClickListener(v -> presenter.flipSelectedClip());
        findViewById(R.id.edit_item_remove_button).setOnClickListener(v -> presenter.removeEditedItem());

        presenter = new EditVideoPresenter();
        presenter.start(this);
        if (presenter.getProject() == null) {
            finish();
            return;
        }
        titleView.setText(presenter.getProject().getTitle());
        previewPlayer.setProject(presenter.getProject());
        previewPlayer.setGlPlayerListener(playerListener);

        clipsAdapter = new VideoClipsAdapter();
        clipTimeline = new ClipTimeline(this);
        touchCallback = new ClipTouchCallback(clipsAdapter);
        touchHelper = new ItemTouchHelper(touchCallback);
        clipsAdapter.setListener(new ClipEventHandler(this, touchHelper));
        clipsAdapter.setSelectionListener(new ClipSelectionListener(this));
        clipsRecyclerView.setLayoutManager(new PrefetchLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        clipsRecyclerView.setAdapter(clipsAdapter);
        touchHelper.attachToRecyclerView(clipsRecyclerView);

        videoTimelineView.addListener(new VideoTimelineView.TimelineListener() {
            @Override
            public void onScrolled(float percent) {
                previewPlayer.seekToPercentage(percent);
                videoTimelineView.setLastNotifiedPercentage(percent);
            }

            @Override
            public void onBubbleDragged(Bubble bubble, float position) {
                presenter.moveBubble(position, bubble);
            }

            @Override
            public void onBubbleReleased(Bubble bubble) {
                presenter.onBubbleReleased(bubble);
            }

            @Override
            public void onBubbleClicked(Bubble bubble) {
                presenter.setEditedItem(bubble.isActive() ? null : bubble.getItem());
                presenter.loadFrames(new TimelineLoadListener(EditVideoActivity.this));
            }
        });
        previewTouchArea.setTouchableFrameLayoutListener(this::onPreviewTouched);
        setupToolbar();

        clipsAdapter.setClips(presenter.clips, -1);
        clipsAdapter.notifyDataSetChanged();
        presenter.loadFrames(new TimelineLoadListener(this));
        if (presenter.getProject().hasClips()) {
            loadClip(0);
        }
        // A new project's first clips, imported before the editor opened.
        if (getIntent().hasExtra(GalleryPickerActivity.EXTRA_CLIP_IDS)) {
            onClipsImported(getIntent());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        previewPlayer.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
        previewPlayer.release();
    }

    @Override
    public void onBackPressed() {
        if (subscreen != null) {
            subscreen.cancelEdit();
            return;
        }
        DialogHelper.showDialogWithTitle(this, R.string.edit_exit_title, R.string.edit_exit_message,
                new ExitConfirmListener(this));
    }

    /** Asks whether to drop every change made since the editor opened. */
    void confirmDiscard() {
        DialogHelper.showDialogWithTitle(this, R.string.edit_discard_title, R.string.edit_discard_message,
                new DiscardClickListener(this));
    }

    /** Leaves the editor for the projects list. */
    void exitEditor() {
        previewPlayer.pause();
        finish();
    }

    // ---- the timeline, the preview and the clip strip ----

    /** Shows the timeline's data for the project as the presenter has it now. */
    void showTimelineData(List<VideoFrame> frames, List<Bubble> bubbles, float[] audioBytes) {
        previewPlayer.setProject(presenter.getProject());
        videoTimelineView.setData(frames, bubbles, audioBytes, presenter.getProject().getVideoDuration());
    }

    /** The presenter changed the project (clips, texts or sounds): the editor shows it again. */
    void onProjectChanged() {
        presenter.reloadClips();
        clipsAdapter.setClips(presenter.clips, presenter.getSelectedClip() != null
                ? presenter.indexOf(presenter.getSelectedClip()) : -1);
        clipsAdapter.notifyDataSetChanged();
        if (presenter.getSelectedClip() != null) {
            presenter.loadFrames(new ClipLoadListener(this, presenter.getSelectedClip()));
            previewPlayer.setClip(presenter.getSelectedClip());
        } else {
            presenter.loadFrames(new TimelineLoadListener(this));
        }
    }

    /** Selects the clip at a position of the strip: the preview and the timeline go to it. */
    void loadClip(int pos) {
        if (pos < 0 || pos >= presenter.clips.size()) {
            return;
        }
        VideoClip clip = presenter.clips.get(pos);
        new ClipSelectTask(this, presenter.getSelectedClip(), clip, true).execute();
        presenter.loadFrames(new ClipLoadListener(this, clip));
    }

    /** Marks a clip selected in the strip and moves the timeline to its start. */
    void selectClip(VideoClip clip, boolean animate) {
        presenter.setSelectedClip(clip);
        int pos = presenter.indexOf(clip);
        clipsAdapter.setSelectedPosition(pos);
        if (clip != null) {
            videoTimelineView.setPosition(videoTimelineView.timeToPosition(clipStartTime(clip)));
            videoTimelineView.setLastNotifiedPercentage(videoTimelineView.getPositionInPercentage());
        }
        if (pos >= 0) {
            clipsRecyclerView.post(new ClipScrollRunnable(this, pos, animate, false));
        }
    }

    /**
     * A slot of the strip was tapped: state 1 selects its clip, 2 is a tap on the selected clip
     * (the slot then shows its duration or volume icon), 0 clears the selection.
     */
    void handleClipSelection(int pos, int selectionState, boolean animate) {
        if (selectionState == 0 || pos >= presenter.clips.size()) {
            presenter.setSelectedClip(null);
            return;
        }
        if (presenter.getSelectedClip() == null || presenter.getSelectedClip().getOrder() != pos) {
            loadClip(pos);
        }
        clipsRecyclerView.post(new ClipScrollRunnable(this, pos, animate, false));
    }

    void scrollToClip(int pos, boolean animate) {
        if (animate) {
            clipsRecyclerView.smoothScrollToPosition(pos);
        } else {
            clipsRecyclerView.scrollToPosition(pos);
        }
    }

    /** A text or sound changed: the timeline shows it again (as active while it is edited). */
    void updateItem(Object item, boolean editing) {
        if (!editing && presenter.editing) {
            presenter.setEditedItem(null);
        }
        presenter.loadFrames(new TimelineLoadListener(this));
    }

    /** The text bar's changes to a text (AddTextFragment.SubtitleBarListener). */
    public void onSubtitleChanged(SubtitleData subtitle, long trimStart, int trimmedDuration,
                                  boolean fade, boolean outlined, boolean settingsConfirmed) {
        subtitle.setStartTime((int) trimStart);
        subtitle.setDuration(trimmedDuration);
        subtitle.setFade(fade);
        subtitle.setOutlined(outlined);
        presenter.setEditedItem(settingsConfirmed ? null : subtitle);
        // A new (empty) text whose edit was cancelled has had its row deleted: it stays deleted.
        if (!settingsConfirmed || !subtitle.isEmpty() || isStored(subtitle)) {
            presenter.saveSubtitle(subtitle);
        } else {
            updateItem(subtitle, false);
        }
        if (settingsConfirmed) {
            closeSubscreen();
        }
    }

    private boolean isStored(SubtitleData subtitle) {
        try {
            return getDatabaseHelper().textDao().idExists(subtitle.getId());
        } catch (SQLException e) {
            Analytics.logError(e);
            return false;
        }
    }

    /** The user declined to unlock a feature: the subscreen stays open without it. */
    public void onUnlockCancelled() {
        setProgressVisible(false);
    }

    private long clipStartTime(VideoClip clip) {
        long start = 0;
        for (int i = 0; i < presenter.indexOf(clip); i++) {
            VideoClip c = presenter.clips.get(i);
            if (!c.isTransition()) start += c.getDuration();
        }
        return start;
    }

    /** A drag over the preview scrubs the timeline; a tap plays or pauses. */
    private void onPreviewTouched(MotionEvent event, boolean isDragging, float x) {
        // A subscreen that shapes its effect by touch takes the gestures instead.
        if (previewPlayer.getVideoTouchHandler() != null) {
            previewPlayer.getVideoTouchHandler().onTouch(previewPlayer, event);
            return;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                scrubStartPosition = videoTimelineView.getPosition();
                scrubStartX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                if (isDragging) {
                    previewPlayer.pause();
                    videoTimelineView.setPosition(scrubStartPosition - (x - scrubStartX));
                    float percent = videoTimelineView.getPositionInPercentage();
                    previewPlayer.seekToPercentage(percent);
                    videoTimelineView.setLastNotifiedPercentage(percent);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!isDragging) {
                    if (previewPlayer.isPlaying()) {
                        previewPlayer.pause();
                    } else {
                        previewPlayer.play();
                    }
                }
                break;
        }
    }

    // ---- the toolbar and its subscreens ----

    private List<String> toolbarItems() {
        String items = VlogStarApp.fromContext(this).getPrefs().getToolbarItems();
        if (items == null || items.isEmpty()) {
            items = DEFAULT_TOOLBAR_ITEMS;
        }
        return new ArrayList<>(Arrays.asList(items.split(",")));
    }

    private void setupToolbar() {
        List<String> items = toolbarItems();
        for (String item : items) {
            Button button = new Button(this);
            button.setText(toolbarLabel(item));
            button.setTag(item);
            button.setOnClickListener(v -> onToolbarItemClicked((String) v.getTag()));
            toolbarLayout.addView(button);
        }
        toolbarDots.setDotCount((items.size() + TOOLBAR_PAGE_SIZE - 1) / TOOLBAR_PAGE_SIZE);
        toolbarDots.setSelectedIndex(0);
        toolbarScroll.getViewTreeObserver().addOnScrollChangedListener(() -> {
            int width = toolbarScroll.getWidth();
            if (width > 0) {
                toolbarDots.setSelectedIndex(Math.round(toolbarScroll.getScrollX() / (float) width));
            }
        });
    }

    private int toolbarLabel(String item) {
        switch (item) {
            case TOOLBAR_TRIM: return R.string.edit_toolbar_item_trim;
            case TOOLBAR_SPEED: return R.string.edit_toolbar_item_speed;
            case TOOLBAR_DELETE: return R.string.edit_toolbar_item_delete;
            case TOOLBAR_TEXT: return R.string.edit_toolbar_item_text;
            case TOOLBAR_ADJUST: return R.string.edit_toolbar_item_adjust;
            case TOOLBAR_TILTSHIFT: return R.string.edit_toolbar_item_tiltshift;
            case TOOLBAR_RESIZE: return R.string.edit_toolbar_item_resize;
            case TOOLBAR_VOICE: return R.string.edit_toolbar_item_voice;
            case TOOLBAR_SOUND: return R.string.edit_toolbar_item_sound;
            case TOOLBAR_STYLE: return R.string.edit_toolbar_item_style;
            case TOOLBAR_CAMERA: return R.string.edit_toolbar_item_camera;
            default: return R.string.edit_toolbar_item_import;
        }
    }

    void onToolbarItemClicked(String item) {
        switch (item) {
            case TOOLBAR_TRIM: openTrim(); break;
            case TOOLBAR_SPEED: openSpeed(); break;
            case TOOLBAR_DELETE: openDeleteClips(); break;
            case TOOLBAR_TEXT: openText(); break;
            case TOOLBAR_ADJUST: openAdjustDisplay(); break;
            case TOOLBAR_TILTSHIFT: openTiltShift(); break;
            case TOOLBAR_RESIZE: openResize(); break;
            case TOOLBAR_VOICE: openVoiceOver(); break;
            case TOOLBAR_SOUND: openSound(); break;
            case TOOLBAR_STYLE: openStyle(); break;
            case TOOLBAR_CAMERA: openCamera(); break;
            case TOOLBAR_IMPORT: openImport(); break;
        }
    }

    /** The position of the selected clip in the clip order (the subscreens' clip argument). */
    int selectedClipIndex() {
        return presenter.getSelectedClip() != null ? presenter.indexOf(presenter.getSelectedClip()) : 0;
    }

    /** Trim, cut or split the selected clip. */
    void openTrim() {
        showSubscreen(TrimVideoFragment.newInstance(selectedClipIndex()));
    }

    /** The selected clip's speed. */
    void openSpeed() {
        showSubscreen(SpeedVideoFragment.newInstance(selectedClipIndex()));
    }

    /** Delete clips, with the selected clip already marked. */
    void openDeleteClips() {
        showSubscreen(DeleteClipsFragment.newInstance(presenter.getSelectedClip() != null ? presenter.getSelectedClip().getId() : -1));
    }

    /**
     * Add or edit a text: AddTextFragment, on the text being edited, else on a new empty text
     * stored at the timeline's position.
     */
    void openText() {
        SubtitleData subtitle = presenter.subtitleController.getSubtitle();
        if (subtitle == null) {
            long start = positionToTime(videoTimelineView.getPosition());
            subtitle = new SubtitleData();
            subtitle.setProject(presenter.getProject());
            subtitle.setStartTime((int) start);
            subtitle.setDuration((int) Math.max(0, Math.min(NEW_TEXT_DURATION_MS, presenter.getProject().getVideoDuration() - start)));
            try {
                getDatabaseHelper().textDao().create(subtitle);
            } catch (SQLException e) {
                DialogHelper.showError(this, e);
                return;
            }
        }
        presenter.setEditedItem(subtitle);
        AddTextFragment fragment = new AddTextFragment();
        fragment.setSubtitle(subtitle);
        showSubscreen(fragment);
    }

    /** Adjust the selected clip's display. */
    void openAdjustDisplay() {
        showSubscreen(AdjustDisplayFragment.newInstance(selectedClipIndex()));
    }

    /** Tilt-shift the selected clip. */
    void openTiltShift() {
        showSubscreen(TiltShiftFragment.newInstance(selectedClipIndex()));
    }

    /** The project's frame shape and background. */
    void openResize() {
        showSubscreen(ResizeVideoFragment.newInstance(selectedClipIndex()));
    }

    /** Record a voice-over. */
    void openVoiceOver() {
        showSubscreen(RecordVoiceFragment.newInstance());
    }

    /** Trims the selected sound, or with none selected picks music to add. */
    void openSound() {
        AudioData audio = presenter.getAudioController().getAudio();
        showSubscreen(audio != null ? TrimSoundFragment.newInstance(audio.getId()) : SoundPickerFragment.newInstance());
    }

    /** Filters and themes, then export. */
    void openStyle() {
        startActivity(ChooseStyleActivity.createIntent(this));
    }

    /** Record clips: the camera, whose result is its recordings. */
    void openCamera() {
        VideoProject project = presenter.getProject();
        startActivityForResult(CameraActivity.createIntent(this, project.getId(), project.getOrientation()), REQUEST_CAMERA);
    }

    /** Import videos and photos: the gallery picker, whose result is the new clips' ids. */
    void openImport() {
        startActivityForResult(GalleryPickerActivity.createIntent(this), REQUEST_IMPORT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMPORT && resultCode == RESULT_OK) {
            onClipsImported(data);
        } else if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
            onRecordingsReturned(data.getStringExtra("recordings"));
        }
    }

    /** The camera's recordings (the JSON of Recordings.toJson) become clips at the end of the project. */
    void onRecordingsReturned(String recordings) {
        List<MediaType> media = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(recordings);
            for (int i = 0; i < array.length(); i++) {
                JSONObject recording = array.getJSONObject(i);
                MediaType.Kind kind = RecordMode.PHOTO.name().equals(recording.getString("mode"))
                        ? MediaType.Kind.PHOTOS : MediaType.Kind.VIDEOS;
                JSONArray files = recording.getJSONArray("files");
                for (int j = 0; j < files.length(); j++) {
                    media.add(new MediaType(0, kind, files.getString(j), 0, 0));
                }
            }
        } catch (JSONException e) {
            Analytics.logError(e);
            return;
        }
        new ClipImporter(this, new ClipImporter.Listener() {
            @Override
            public void onClipsSelected(List<VideoClip> videoClips, boolean fromMyVideos) {
                List<Integer> ids = new ArrayList<>();
                for (VideoClip clip : videoClips) ids.add(clip.getId());
                presenter.onClipsImported(ids);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(Exception e) {
            }
        }).importClips(presenter.getProject(), media, false);
    }

    /** The gallery picker added clips at the end of the project: the editor shows and logs them. */
    void onClipsImported(Intent data) {
        presenter.onClipsImported(data.getIntegerArrayListExtra(GalleryPickerActivity.EXTRA_CLIP_IDS));
    }

    /**
     * Shows a subscreen over the editor in its subscreen container (replacing an open one), with
     * its title, and hands it the preview player once its view exists.
     */
    void showSubscreen(final BaseFragment fragment) {
        if (subscreen != null) {
            closeSubscreen();
        }
        previewPlayer.pause();
        subscreen = fragment;
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.edit_subscreen_container, fragment)
                .commitNow();
        editorPanel.setVisibility(View.GONE);
        titleView.setText(fragment.getTitleForEditor());
        fragment.attachPlayer(previewPlayer);
    }

    // ---- EditorHost ----

    @Override
    public VideoPlayerView getPlayerView() {
        return previewPlayer;
    }

    @Override
    public VideoTimelineView getTimelineView() {
        return videoTimelineView;
    }

    @Override
    public List<VideoFrame> getTimelineData() {
        return videoTimelineView.getFrames();
    }

    @Override
    public void setTimelineVisible(boolean visible) {
        videoTimelineView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public float timeToPosition(long timeMs) {
        return videoTimelineView.timeToPosition(timeMs);
    }

    @Override
    public long positionToTime(float position) {
        return videoTimelineView.positionToTime(position);
    }

    @Override
    public long getTimeAtPercent(float percent) {
        return (long) (presenter.getProject().getVideoDuration() * percent / 100f);
    }

    @Override
    public void setTimelinePosition(float position) {
        videoTimelineView.setPosition(position);
        previewPlayer.seekToPercentage(videoTimelineView.getPositionInPercentage());
    }

    @Override
    public void seekTo(long timeMs) {
        setTimelinePosition(timeToPosition(timeMs));
    }

    @Override
    public void setProgressVisible(boolean visible) {
        progressView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void reloadProject() {
        onProjectChanged();
    }

    @Override
    public void closeSubscreen() {
        if (subscreen == null) {
            return;
        }
        BaseFragment fragment = subscreen;
        subscreen = null;
        fragment.dispatchClose();
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.edit_subscreen_container);
        if (shown != null && !isFinishing()) {
            getSupportFragmentManager().beginTransaction().remove(shown).commitNowAllowingStateLoss();
        }
        editorPanel.setVisibility(View.VISIBLE);
        setProgressVisible(false);
        setTimelineVisible(true);
        titleView.setText(presenter.getProject().getTitle());
        previewPlayer.setGlPlayerListener(playerListener);
        previewPlayer.setVideoTouchHandler(null);
        previewPlayer.setBackgroundFilter(null);
        if (presenter.getSelectedClip() != null) {
            previewPlayer.setClip(presenter.getSelectedClip());
        }
    }

    @Override
    public void onApply() {
        presenter.saveHistory();
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void setOrientation(int orientation) {
        previewPlayer.setOrientation(orientation);
    }
}
