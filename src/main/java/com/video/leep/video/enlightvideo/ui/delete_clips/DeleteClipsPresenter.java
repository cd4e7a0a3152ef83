/*
 * Loads the current project, turns its clips into selectable items marked from the requested clip
 * id, and deletes whichever items are selected. start must run after attachView, because both of
 * its steps reach the fragment through getView. Deletion prepares the project and deletes the
 * clips on the io scheduler, appends a log entry, then reports back on the main thread.
 */
package com.video.leep.video.enlightvideo.ui.delete_clips;

import com.video.leep.video.enlightvideo.EditorSession;
import com.video.leep.video.enlightvideo.R;
import com.video.leep.video.enlightvideo.entity.VideoClip;
import com.video.leep.video.enlightvideo.entity.VideoProject;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import unnamed.Analytics;
import unnamed.BasePresenter;
import unnamed.SelectableClip;
import unnamed.TaskScope;

public class DeleteClipsPresenter extends BasePresenter<DeleteClipsFragment> {
    private int clipId;
    /**
     * This same list object is handed to the adapter, so row taps change these items' selection.
     */
    private List<SelectableClip> clips = new ArrayList<>();
    private TaskScope repository;
    VideoProject project;

    DeleteClipsPresenter(TaskScope repository, int clipId) {
        this.repository = repository;
        this.clipId = clipId;
    }

    private void populateClips() {
        if(project != null) {
            clips = new ArrayList<>();
            int selectedItemIndex = -1;

            for (VideoClip clip : project.getClipList()) {
                SelectableClip item = new SelectableClip(clip);
                if(clip.getId() == clipId) {
                    item.setSelected(true);
                    // The index is taken before add, so it is the new item's position: a match on
                    // the third clip gives 2. If several clips carry the id, all of them are
                    // selected and the last one's index is used.
                    selectedItemIndex = clips.size();
                }

                clips.add(item);
            }

            getView().showClips(clips, selectedItemIndex);
        }
    }

    private void loadActiveProject() {
        project = EditorSession.getInstance().getCurrentProject(getView().getActivity());
        // A missing project is only logged; populateClips then shows nothing.
        if (project == null) {
            Analytics.logException(new RuntimeException("VideoProjectScope.getCurrentProject() is empty!"));
        }
    }

    public void deleteSelected() {
        List<VideoClip> toDelete = new ArrayList<>();
        for(SelectableClip item : clips) {
            if(item.isSelected()){
                Analytics.log("=== Video clip To Delete: " + item.getClip().getOrder() + " " + item.getClip().getId());
                toDelete.add(item.getClip());
            }
        }

        // With nothing selected, no progress is shown and no work starts.
        if(toDelete.size() > 0) {
            deleteClips(toDelete);
        }
    }

    public void start() {
        loadActiveProject();
        populateClips();
    }

    private void deleteClips(List<VideoClip> videoClips) {
        getView().showProgress(R.string.projects_deleting);

        // Ids of the deleted clips, recorded in the project history
        StringBuilder builder = new StringBuilder("");
        // Ids 5 and 9 give "5|9|", with a trailing bar.
        for(VideoClip clip : videoClips){
            builder.append(clip.getId());
            builder.append("|");
        }
        // subscribeOn moves preparation, deletion and the log write onto io; only the result
        // callback is switched to the main thread.
        Single<Boolean> chain = repository.prepareProject(project)
                .subscribeOn(Schedulers.io())
                .andThen(repository.deleteClips(project, videoClips))
                .doOnSuccess(new DeleteLogConsumer(this, builder))
                .observeOn(AndroidSchedulers.mainThread());

        DeleteResultCallback callback = new DeleteResultCallback(this);
        chain.subscribe(callback);
        addDisposable(callback);
    }
}
