package com.video.leep.video.enlightvideo.ui.delete_clips;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Ta;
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

/**
 * Subscreen that lists the project's clips and deletes the ones the user selects.
 */
public class DeleteClipsFragment extends BaseFragment {
    RecyclerView clipsRecyclerView;
    View deleteButton;

    /**
     * Bundle key for the id of the clip that is preselected when the screen opens.
     */
    private static final String ARG_SELECTED_CLIP_ID = "ARG_SELECTED_CLIP_ID";

    private Unbinder unbinder;
    private DeleteClipsAdapter adapter;
    private DeleteClipsPresenter presenter;
    private VideoPlayerView videoPlayerView;

    private void setupRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(l(), LinearLayoutManager.HORIZONTAL, false);
        clipsRecyclerView.setLayoutManager(manager);
        clipsRecyclerView.setHasFixedSize(true);

        Ta itemAnimator = (Ta) clipsRecyclerView.getItemAnimator();
        itemAnimator.a(false);

        adapter = new DeleteClipsAdapter();
        clipsRecyclerView.setAdapter(adapter);
    }

    /**
     * Use this factory so that the preselected clip id travels in the arguments bundle.
     */
    public static DeleteClipsFragment newInstance(int selectedClipId) {
        DeleteClipsFragment frag = new DeleteClipsFragment();
        Bundle b = new Bundle();
        b.putInt(ARG_SELECTED_CLIP_ID, selectedClipId);
        frag.m(b);
        return frag;
    }

    /**
     * Reloads the project and closes the subscreen only while a host activity is present.
     */
    void onDeleteComplete() {
        h(false);
        if (getHostActivity() != null) {
            getHostActivity().reloadProject();
            getHostActivity().closeSubscreen();
        }
    }

    @Override
    public void Z() {
        super.Z();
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
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);

        Analytics.logEvent("Open Delete Clips page");

        // -1 means no preselected clip id was passed in.
        int clipId = -1;
        if (q() != null) {
            clipId = q().getInt(ARG_SELECTED_CLIP_ID, -1);
        }

        // The order matters: the adapter must exist before start(), because start() reaches
        // showClips, which uses the adapter.
        presenter = new DeleteClipsPresenter(new TaskScope(), clipId);
        presenter.attachView(this);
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
        return b(R.string.delete_clips_title);
    }

    @Override
    protected void onCloseScreen() {
        j(false);
        super.onCloseScreen();
    }

    @Override
    protected void setVideoPlayerView(VideoPlayerView fa) {
        videoPlayerView = fa;
    }

    void showClips(List<SelectableClip> clips, int currentSelectedClipIndex) {
        adapter.setClips(clips);
        adapter.c();

        // A negative index means no clip matched the preselected id, so the positioning call is
        // skipped.
        if (currentSelectedClipIndex >= 0) {
            clipsRecyclerView.i(currentSelectedClipIndex);
        }
    }
}
