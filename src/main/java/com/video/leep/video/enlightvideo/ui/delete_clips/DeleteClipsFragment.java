/*
 * Screen for choosing and deleting clips from the current project. onCreateView binds the views.
 * onActivityCreated then builds the presenter with the clip id from the arguments, attaches it,
 * sets up the list and starts it. The presenter calls back into showClips and, after a successful
 * delete, into onDeleteComplete. Done and cancel clicks arrive through the generated view binding.
 */
package com.video.leep.video.enlightvideo.ui.delete_clips;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.video.leep.video.enlightvideo.R;
import com.video.leep.video.enlightvideo.ui.player.VideoPlayerView;

import java.util.List;

import unnamed.Analytics;
import unnamed.BaseFragment;
import unnamed.SelectableClip;
import unnamed.TaskScope;

public class DeleteClipsFragment extends BaseFragment {
    RecyclerView clipsRecyclerView;
    View deleteButton;

    private static final String ARG_SELECTED_CLIP_ID = "ARG_SELECTED_CLIP_ID";

    private Unbinder unbinder;
    private DeleteClipsAdapter adapter;
    private DeleteClipsPresenter presenter;
    private VideoPlayerView videoPlayerView;

    private void setupRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        clipsRecyclerView.setLayoutManager(manager);
        clipsRecyclerView.setHasFixedSize(true);

        // The cast expects the list's item animator to be a SimpleItemAnimator. Turning off change
        // animations stops a toggled row from cross-fading when notifyItemChanged rebinds it.
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) clipsRecyclerView.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);

        adapter = new DeleteClipsAdapter();
        clipsRecyclerView.setAdapter(adapter);
    }

    /**
     * The clip id passed here is preselected and scrolled to once the clips are shown.
     */
    public static DeleteClipsFragment newInstance(int selectedClipId) {
        DeleteClipsFragment frag = new DeleteClipsFragment();
        Bundle b = new Bundle();
        b.putInt(ARG_SELECTED_CLIP_ID, selectedClipId);
        frag.setArguments(b);
        return frag;
    }

    void onDeleteComplete() {
        setHasOptionsMenu(false);
        // Without an editor the project is neither reloaded nor closed, but the options menu is
        // still turned off.
        if (getEditor() != null) {
            getEditor().reloadProject();
            getEditor().closeSubscreen();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the recycler and button fields and removes the buttons' listeners.
        unbinder.unbind();
        presenter.detachView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_delete_clips, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Analytics.logEvent("Open Delete Clips page");

        // -1 is used when the arguments or the key are absent; unless some clip has that id,
        // nothing is preselected.
        int clipId = -1;
        if (getArguments() != null) {
            clipId = getArguments().getInt(ARG_SELECTED_CLIP_ID, -1);
        }

        presenter = new DeleteClipsPresenter(new TaskScope(), clipId);
        presenter.attachView(this);
        // The adapter must exist before start, because start loads the project and calls
        // showClips, which uses the adapter.
        setupRecyclerView();
        presenter.start();
    }

    public void onClickCancel() {
        closeScreen();
    }

    public void onClickDelete() {
        presenter.deleteSelected();
    }

    @Override
    protected String getTitle() {
        return getString(R.string.delete_clips_title);
    }

    @Override
    protected void onClose() {
        setActive(false);
        super.onClose();
    }

    @Override
    protected void onPlayerReady(VideoPlayerView player) {
        videoPlayerView = player;
    }

    void showClips(List<SelectableClip> clips, int currentSelectedClipIndex) {
        adapter.setClips(clips);
        adapter.notifyDataSetChanged();

        // A negative index, as when no clip matched the requested id, leaves the scroll position
        // unchanged.
        if (currentSelectedClipIndex >= 0) {
            clipsRecyclerView.scrollToPosition(currentSelectedClipIndex);
        }
    }
}
