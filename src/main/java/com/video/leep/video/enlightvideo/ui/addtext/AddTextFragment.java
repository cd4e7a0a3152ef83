package com.video.leep.video.enlightvideo.ui.addtext;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.video.leep.video.enlightvideo.EditorSession;
import com.video.leep.video.enlightvideo.R;
import com.video.leep.video.enlightvideo.entity.SubtitleData;
import com.video.leep.video.enlightvideo.entity.VideoProject;
import com.video.leep.video.enlightvideo.ui.common.widget.VideoTimelineView;
import com.video.leep.video.enlightvideo.ui.common.widget.trimtimeline.TrimTimelineView;
import com.video.leep.video.enlightvideo.ui.dialog.DialogHelper;
import com.video.leep.video.enlightvideo.ui.player.VideoPlayerView;

import java.sql.SQLException;

import unnamed.Analytics;
import unnamed.BaseFragment;
import unnamed.EditSession;
import unnamed.TimeFormatter;

/**
 * Editor for one subtitle's words, duration and style. Unless the edit is confirmed, leaving
 * restores the snapshot taken in setSubtitle.
 */
public class AddTextFragment extends BaseFragment {

    VideoProject project;

    // Current start of trim position
    long trimStart;
    // Current end of trim position
    long trimEnd;
    // Trimmed subtitle duration
    int trimmedDuration;

    /**
     * -1 means unset; updateTrimPositions then derives the handle from the subtitle's times.
     */
    float startTrimPosX = -1;
    float endTrimPosX = -1;

    View timelinePlaceholderView;

    View editStyleLayout;

    View editDurationLayout;

    View editStyleButton;

    View editDurationButton;

    View outlineButton;

    View fadeButton;

    TrimTimelineView trimTimelineView;

    TextView startTrimTimeTextView;

    TextView endTrimTimeTextView;

    // True once the user has confirmed or cancelled the changes.
    // Otherwise on exiting the fragment the subtitle will be restored to its state before editing.
    private boolean confirmed = false;

    /**
     * Read and cleared by AddTextTrimListener to drop a single seek event.
     */
    boolean skipNextSeek;
    private boolean trimPositionsSet;

    private VideoTimelineView.TimelineListener timelineListener;

    private SubtitleData subtitle;
    private SubtitleData originalSubtitle;
    private boolean isNewSubtitle;

    // The duration for which the subtitle should be shown.
    private int duration;

    // The time from the beginning of the video
    // at which the subtitle should be displayed.
    private long startTime;

    private boolean fade;
    private boolean outlined;

    // Currently selected style settings
    private boolean outlineEnabled;
    private boolean fadeEnabled;

    private SubtitleBarListener listener;

    private Unbinder unbinder;

    private EditSession editSession;

    /**
     * Places both trim handles and the seek bar. Through the trimPositionsSet guard, this runs
     * once per setSubtitle.
     */
    private void updateTrimPositions() {

        trimPositionsSet = true;

        float startPosX = this.startTrimPosX >= 0 ? this.startTrimPosX :
                getEditor().timeToPosition(this.startTime);
        trimTimelineView.setStartTrimPosX(startPosX);

        // The end handle is clamped to the project length. Example: start 9000 and duration 3000
        // in a project of 10000 put it at 10000.
        long visualEndTime = startTime + duration;
        if (visualEndTime > project.getDuration()) {
            visualEndTime = project.getDuration();
        }

        float endPosX = endTrimPosX >= 0 ? this.endTrimPosX :
                getEditor().timeToPosition(visualEndTime);
        trimTimelineView.setEndTrimPosX(endPosX);

        // Move the seek bar to the start position; delayed for a newly created subtitle.
        // The seek is posted, so it runs after both handles are set.
        getView().postDelayed(() -> {
            if (isVisible()) {
                trimTimelineView.setSeekPosition((int) startPosX);
            }
        }, this.isNewSubtitle ? 200 : 0);
    }

    private void initViews() {
        startTrimTimeTextView.setText(TimeFormatter.format(startTime));
        endTrimTimeTextView.setText(TimeFormatter.format(startTime + duration));
        trimTimelineView.setTrimViewListener(new AddTextTrimListener(this));
        timelineListener = new TrimTimelineListener(this);
        // Removed again in onDestroyView(), which needs this same instance.
        getEditor().getTimelineView().addListener(timelineListener);

        // A new subtitle opens on the duration tab, an existing one on the style tab.
        if (isNewSubtitle) {
            onClickEditDurationButton();
        } else {
            onClickEditStyleButton();
        }

        setupTimeline();
    }

    private void setupTimeline() {
        Point displaySize = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(displaySize);
        // Example: a display 1080 wide gives a margin of 540.
        int timelineMargin = displaySize.x / 2;
        trimTimelineView.setup(getEditor().getTimelineData(), timelineMargin, false);
    }

    private void loadProject() {
        project = EditorSession.getInstance().getCurrentProject(getContext());
        if (project == null) {
            Analytics.logException(new RuntimeException("VideoProjectScope.getActiveProject() is empty!"));
            // Posted: this runs while the editor is still adding the fragment.
            getView().post(this::closeScreen);
        }
    }

    /**
     * Reverts the edit: a new subtitle's stored row is deleted and the pre-edit data
     * copied back. The listener then gets the original times and flags with settingsConfirmed
     * true. A failed delete is logged and the revert continues.
     */
    private void revertSubtitle() {
        if (subtitle != null) {
            if (isNewSubtitle) {
                try {
                    subtitle.delete();
                } catch (SQLException e) {
                    Analytics.logError(e);
                }
            }
            subtitle.setDataFrom(originalSubtitle);
            if (listener != null) {
                listener.onSubtitleChanged(subtitle, startTime, duration, fade, outlined, true);
            }
        }
    }

    private void toggleFade(boolean notifyListener) {
        // The button's activated state is the source of truth, and the flag is read back from it.
        fadeButton.setActivated(!fadeButton.isActivated());
        fadeEnabled = fadeButton.isActivated();
        if (notifyListener) {
            listener.onSubtitleChanged(subtitle, trimStart, trimmedDuration,
                    fadeEnabled, outlineEnabled, false);
        }
    }

    private void toggleOutline(boolean notifyListener) {
        outlineButton.setActivated(!outlineButton.isActivated());
        outlineEnabled = outlineButton.isActivated();
        if (notifyListener) {
            listener.onSubtitleChanged(subtitle, trimStart, trimmedDuration,
                    fadeEnabled, outlineEnabled, false);
        }
    }

    /**
     * Null is ignored. Clearing trimPositionsSet makes the next duration tab recompute the
     * handles. Also seeds the trim and style state that commitEdit() and onClickDone() report.
     */
    public void setSubtitle(SubtitleData newSubtitle) {

        if (newSubtitle == null) return;

        // Keep a snapshot of the current settings before starting edit.
        this.originalSubtitle = new SubtitleData(newSubtitle);

        this.trimPositionsSet = false;

        this.startTime = newSubtitle.getStartTime();
        this.duration = newSubtitle.getDuration();

        this.fade = newSubtitle.isFade();
        this.outlined = newSubtitle.isOutlined();
        // An empty subtitle counts as new: it opens on the duration tab and is deleted on revert.
        this.isNewSubtitle = newSubtitle.isEmpty();
        this.subtitle = newSubtitle;

        trimStart = startTime;
        trimEnd = trimStart + duration;
        trimmedDuration = duration;

        fadeEnabled = fade;
        outlineEnabled = outlined;
    }

    public void commitEdit() {
        // Marks the edit confirmed so closing doesn't revert. Reports with settingsConfirmed
        // false.
        confirmed = true;
        if (listener != null) {
            listener.onSubtitleChanged(subtitle, trimStart, trimmedDuration,
                    fadeEnabled, outlineEnabled, false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the timeline listener, releases the edit session and clears the bound views.
        // The view fields are null afterwards.
        if (getEditor() != null && getEditor().getTimelineView() != null) {
            getEditor().getTimelineView().removeListener(timelineListener);
        }
        if (editSession != null)
            editSession.release();
        unbinder.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();
        trimTimelineView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        trimTimelineView.resume();
    }

    /*
    * Button click actions
    * */

    void onClickCancel() {
        // Set before reverting so onClose doesn't revert a second time.
        confirmed = true;
        revertSubtitle();
    }

    void onClickDone() {
        // A new text left without words is dropped, as on Cancel.
        if (subtitle.isEmpty()) {
            onClickCancel();
            return;
        }
        confirmed = true;
        // Reports the edited values with settingsConfirmed true.
        listener.onSubtitleChanged(subtitle, trimStart, trimmedDuration, fadeEnabled,
                outlineEnabled, true);
    }

    void onClickEditDurationButton() {
        editDurationButton.setActivated(true);
        editStyleButton.setActivated(false);
        editStyleLayout.setVisibility(View.INVISIBLE);
        editDurationLayout.setVisibility(View.VISIBLE);
        getEditor().setTimelineVisible(false);
        timelinePlaceholderView.setVisibility(View.VISIBLE);
        if (!trimPositionsSet)
            updateTrimPositions();
    }

    void onClickEditStyleButton() {
        editStyleButton.setActivated(true);
        editDurationButton.setActivated(false);
        editDurationLayout.setVisibility(View.INVISIBLE);
        editStyleLayout.setVisibility(View.VISIBLE);
        getEditor().setTimelineVisible(true);
        timelinePlaceholderView.setVisibility(View.INVISIBLE);
    }

    void onClickStyleFade(View view) {
        toggleFade(true);
    }

    void onClickStyleOutline(View view) {
        toggleOutline(true);
    }

    /*
    * Lifecycle methods
    * */

    @Override
    protected String getTitle() {
        return getString(R.string.subtitle_page_title);
    }

    @Override
    protected void onClose() {
        super.onClose();
        if (!confirmed) {
            revertSubtitle();
        }

        // Reset so the next subtitle edit starts unconfirmed.
        confirmed = false;
    }

    @Override
    public void onActivityCreated(Bundle state) {
        super.onActivityCreated(state);

        editSession = new EditSession();
        loadProject();
        if (project == null) {
            return;
        }

        initViews();

        // Passing false brings the buttons in line with the loaded flags without reporting a
        // change. A flag that is off leaves its button untouched.
        if (outlineEnabled) {
            toggleOutline(false);
        }

        if (fadeEnabled) {
            toggleFade(false);
        }

        // The words are typed in a dialog that refuses an empty entry.
        DialogHelper.showSingleFieldDialog(getActivity(), getTitle(), null, subtitle.getText(), text -> {
            if (text.trim().isEmpty()) {
                return false;
            }
            subtitle.setText(text.trim());
            listener.onSubtitleChanged(subtitle, trimStart, trimmedDuration,
                    fadeEnabled, outlineEnabled, false);
            return true;
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The host activity must implement SubtitleBarListener, or attaching fails with this
        // message.
        try {
            this.listener = (SubtitleBarListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() +
                    " must implement SubtitleBarListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_text, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void onPlayerReady(VideoPlayerView videoPlayerView) {
        this.playerView = videoPlayerView;
    }

    public interface SubtitleBarListener {
        void onSubtitleChanged(SubtitleData subtitle, long trimStart, int trimmedDuration,
                               boolean fade, boolean outlined,
                               boolean settingsConfirmed);
    }
}
