/*
 * Screen for trimming, cutting or splitting a video clip. A TrimVideoTimelineView supplies the
 * trim bounds and drag events, a VideoPlayerView previews the clip, and TrimVideoPresenter
 * (controller) receives trim values and caption requests. Once the player is ready, the clip is
 * loaded into both views, and the first layout selects plain trim mode. Drags and seeks pause
 * playback and hide the pointer. Releasing a handle seeks to a preview point and plays, and for
 * most modes a delayed PointerUpdateTask stops playback again. handler, pointerUpdateTask and
 * pendingTrimChange are shared with the helper listener and task classes.
 */
package com.video.leep.video.enlightvideo.ui.trimvideo;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.video.leep.video.enlightvideo.R;
import com.video.leep.video.enlightvideo.entity.VideoClip;
import com.video.leep.video.enlightvideo.ui.common.widget.ContinuousClickImageView;
import com.video.leep.video.enlightvideo.ui.common.widget.trimtimeline.TrimVideoTimelineView;
import com.video.leep.video.enlightvideo.ui.dialog.DialogHelper;
import com.video.leep.video.enlightvideo.ui.player.VideoPlayerView;

import unnamed.Analytics;
import unnamed.BaseFragment;

public class TrimVideoFragment extends BaseFragment implements TrimVideoTimelineView.TrimListener {
    public static TrimVideoFragment newInstance(int clipIndex) {
        TrimVideoFragment fragment = new TrimVideoFragment();
        BaseFragment.setClipArgument(fragment, clipIndex);
        return fragment;
    }

    /**
     * This and the view fields down to doneButton are set by TrimVideoFragment_ViewBinding in
     * onCreateView() and nulled by unbind() in onDestroyView(). They are only usable between those
     * two calls.
     */
    ViewGroup rootView;

    ViewGroup adViewGroup;

    TrimVideoTimelineView trimView;

    View trimVideoTrimButton;

    TextView trimCaptionLeftTextView;

    TextView trimCaptionCenterTextView;

    TextView trimCaptionRightTextView;

    ContinuousClickImageView previousFrameButton;

    ContinuousClickImageView nextFrameButton;

    View doneButton;
    private Unbinder unbinder;

    /**
     * The option view currently shown as activated. selectTrimOption() deactivates it before
     * activating the next one, so only one option is active at a time.
     */
    private View selectedOption;

    /**
     * Uses the looper of the thread that creates the fragment, and the delayed pointer task runs
     * on that thread.
     */
    private Handler handler = new Handler();
    private Runnable pointerUpdateTask;
    /**
     * Set by the frame-step buttons. It is cleared by onTrimReleased(), or by TrimPlayerListener
     * after the next finished seek, which then refreshes the captions.
     */
    boolean pendingTrimChange;
    TrimVideoPresenter controller;

    private void registerLayoutListener() {
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new TrimLayoutListener(this));
    }

    private void commitTrim() {
        pausePlayback();
        controller.applyTrim(trimView.getStartTrim(), trimView.getEndTrim());
    }

    void returnToEditor() {
        finishEdit();
    }

    /**
     * Moves the timeline by 33 ms per step (backward for the previous frame) and marks the change,
     * so the captions follow once a seek finishes.
     */
    public void stepNextFrame() {
        trimView.stepBy(33);
        pendingTrimChange = true;
    }

    public void stepPreviousFrame() {
        trimView.stepBy(-33);
        pendingTrimChange = true;
    }

    public void showTooShortError() {
        DialogHelper.showOkDialog(getActivity(), R.string.trim_error_too_short_title, R.string.trim_error_too_short_message, null);
    }

    void pausePlayback() {
        // The pending pointer task is removed first, so a stop scheduled by handleTrimAction
        // cannot fire after this pause.
        handler.removeCallbacks(pointerUpdateTask);
        if (playerView != null) {
            playerView.pause();
        }
    }

    void reloadPlayer() {
        loadClip(getEditedClip());
    }

    void showNoSpaceDialog() {
        DialogHelper.showDialogWithTitle(getActivity(), R.string.app_name, R.string.msg_project_no_space,
                new NoSpaceConfirmListener(this));
    }

    void resumePlaybackAfterSeek() {
        if (playerView != null && playerView.getPlayer() != null) {
            // Looping is turned off before play(), so the preview runs once.
            playerView.setLooping(false);
            playerView.play();
        }
    }

    @Override
    protected ViewGroup getAdContainer() {
        return adViewGroup;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.trim_clip);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        controller.detachView();
        unbinder.unbind();
    }

    @Override
    public void onPause() {
        // Cancels the pending pointer task and blocks timeline touches; onResume() enables touches
        // again.
        super.onPause();
        handler.removeCallbacks(pointerUpdateTask);
        trimView.disableTouch();
    }

    @Override
    public void onResume() {
        super.onResume();
        trimView.enableTouch();
    }

    @Override
    protected void onClose() {
        // Timeline touches are blocked before the base close logic runs.
        trimView.disableTouch();
        super.onClose();
    }

    void setTrimInteractive(boolean interactive) {
        if (interactive) {
            trimView.enableTouch();
        } else {
            trimView.disableTouch();
        }
        // The done button follows the same state as timeline touches.
        doneButton.setEnabled(interactive);
    }

    public void onClickCancel() {
        closeScreen();
    }

    public void onClickCutButton(View view) {
        trimView.setTrimType(1);
        selectTrimOption(view, 1);
    }

    public void onClickSplitButton(View view) {
        trimView.setTrimType(2);
        selectTrimOption(view, 2);
    }

    void onClickStartTrim() {
        commitTrim();
    }

    public void onClickTrimButton(View view) {
        trimView.setTrimType(0);
        selectTrimOption(view, 0);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Done starts disabled. onSeek(), onTrimDragged() and setTrimInteractive(true) enable it.
        doneButton.setEnabled(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before onCreateView() attaches this view to it.
        controller = new TrimVideoPresenter();
        pointerUpdateTask = new PointerUpdateTask(this);
    }

    @Override
    public void seekPlayer(int time) {
        if (playerView != null) {
            pausePlayback();
            playerView.getPlayer().seekTo(time);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trim_video, container, false);
        this.unbinder = ButterKnife.bind(this, view);
        // Views are bound before attachView(), so any view access during attach finds the fields
        // set.
        controller.attachView(this);
        Analytics.logEvent("Open Trim Video page");
        return view;
    }

    void seekWithinTrim(int trimStart, int trimEnd, int time) {
        if (playerView != null && playerView.getPlayer() != null) {
            // The player's start and end bounds are set before seeking. Without a player, nothing
            // happens.
            playerView.setStartTime(trimStart);
            playerView.setEndTime(trimEnd);
            playerView.getPlayer().seekTo(time);
        }
    }

    @Override
    public void onSeek(int progressInMillis) {
        if (playerView == null) {
            return;
        }
        pausePlayback();

        trimView.setPointerVisible(false);

        playerView.getPlayer().seekTo(progressInMillis);

        // Logs the requested time next to the position the player reports right after seekTo().
        Analytics.logDebug("seek to " + progressInMillis + "; time returned " + playerView.getPlayer().getCurrentPosition());

        if (!doneButton.isEnabled()) {
            doneButton.setEnabled(true);
        }
    }

    @Override
    protected void onPlayerReady(VideoPlayerView view) {
        // The layout listener is registered even when there is no clip. Frames and playback load
        // only for a non-null clip.
        registerLayoutListener();
        VideoClip clip = getEditedClip();
        if (clip != null) {
            controller.setClip(clip);
            trimView.loadFrames(clip);

            loadClip(clip);
        }
    }

    // Trim types: 0 = trim, 1 = cut, 2 = split.
    private void handleTrimAction(int trimType, boolean isAbove) {
        // shift is in ms. It is how far before the start handle a cut preview begins, and how long
        // a preview plays before PointerUpdateTask stops it.
        int shift = 1500;
        // Split, cut, and trim with isAbove true all seek, play and then stop after shift ms. Trim
        // with isAbove false takes the branch below.
        if (trimType == 2 || (trimType == 0 && isAbove) || trimType == 1) {
            int lastPosition = trimView.getStartTrim();
            if (trimType == 1) {
                if (isAbove) {
                    // Example: startTrim 1000 gives -500, so playback starts at 0 and stops after
                    // 1000 ms. startTrim 4000 starts at 2500 and stops after 1500 ms.
                    int newLastPosition = trimView.getStartTrim() - shift;
                    lastPosition = newLastPosition > 0 ? newLastPosition : 0;
                    shift = newLastPosition < 0 ? trimView.getStartTrim() : shift;
                } else {
                    lastPosition = trimView.getEndTrim();
                }
            }

            // The listener removes itself, so only this seek starts playback.
            playerView.setOnSeekCompleteListener(player -> {
                player.setOnSeekCompleteListener(null);
                resumePlaybackAfterSeek();
            });
            seekPlayer(lastPosition);

            handler.removeCallbacks(pointerUpdateTask);
            // The delay counts from posting, not from when the seek finishes and playback resumes.
            handler.postDelayed(pointerUpdateTask, shift);
        } else if (trimType == 0) {
            // Previews the last 1500 ms before the end handle, but no earlier than the start
            // handle. Example: start 2000 and end 3000 give 1500, raised to 2000. No stop task is
            // posted in this branch.
            int lastPosition = trimView.getEndTrim() - shift;
            if (lastPosition < trimView.getStartTrim()) {
                lastPosition = trimView.getStartTrim();
            }

            playerView.setOnSeekCompleteListener(player -> {
                player.setOnSeekCompleteListener(null);
                resumePlaybackAfterSeek();
            });
            seekPlayer(lastPosition);
        }
    }

    private void loadClip(VideoClip clip) {
        try {
            // A failed prepare is only logged, and the rest of the setup still runs.
            playerView.prepare(clip);
        } catch (Exception e) {
            Analytics.logException(e);
        }
        playerView.setClip(clip);
        playerView.setTrimMode(true);
        playerView.setControlsVisible(false);
        playerView.setGlPlayerListener(new TrimPlayerListener(this));
        playerView.initRenderer();

        // Rendering starts from a message posted to rootView, so it runs after the current one.
        // PlayerStartTask checks playerView again at that point.
        rootView.post(new PlayerStartTask(this));
    }

    @Override
    public void onTrimDragged(int progressInMillis) {
        if (playerView == null) {
            return;
        }
        pausePlayback();
        trimView.setPointerVisible(false);

        playerView.getPlayer().seekTo(progressInMillis);

        if (!doneButton.isEnabled()) {
            doneButton.setEnabled(true);
        }
    }

    @Override
    public void onTrimReleased(int trimType, boolean isAbove) {
        // The captions are refreshed right here, so a pending frame-step refresh is dropped.
        pendingTrimChange = false;
        controller.updateCaptions(trimView.getStartTrim(), trimView.getEndTrim(), trimView.getPointerPosition());

        if (playerView != null) {
            handleTrimAction(trimType, isAbove);
        }
    }

    @Override
    public void onTrimRangeChanged(int start, int end) {
        controller.onTrimRangeChanged(start, end);
    }

    void applyTrimSettings(int startTrim, int endTrim, int duration) {
        trimView.setLongTouchEnabled(true);
        // The duration is set before the start and end trims. This fragment becomes the timeline
        // listener, and the frame buttons are wired to the step methods.
        trimView.setDuration(duration);
        trimView.setTrimViewListener(this);
        trimView.setStartTrim(startTrim);
        trimView.setEndTrim(endTrim);

        previousFrameButton.setOnContinuousClickListener(this::stepPreviousFrame);
        nextFrameButton.setOnContinuousClickListener(this::stepNextFrame);
    }

    void setCaptions(String start, String end, String selection) {
        // start goes to the left caption, end to the center one and selection to the right one.
        trimCaptionLeftTextView.setText(start);
        trimCaptionCenterTextView.setText(end);
        trimCaptionRightTextView.setText(selection);
    }

    void openClip(VideoClip activeClip) {
        // Continues only when a project is active and no player view exists yet.
        if (getActiveProject() == null || playerView != null) {
            return;
        }

        loadClip(activeClip, null);

        // Loading waits for a posted message and is skipped when isVisible() is false.
        rootView.post(() -> {
            if (isVisible()) {
                loadClip(activeClip);
                setTrimInteractive(true);
            }
        });
    }

    private void selectTrimOption(View itemSelected, int option) {
        if (selectedOption != null) {
            selectedOption.setActivated(false);
        }
        itemSelected.setActivated(true);
        selectedOption = itemSelected;

        // Each option click pauses playback before the controller gets the new type and the
        // current trim bounds.
        pausePlayback();
        controller.selectTrimType(option, trimView.getStartTrim(), trimView.getEndTrim());
    }
}
