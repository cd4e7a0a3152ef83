package com.video.leep.video.enlightvideo.ui.editvideo;

import com.video.leep.video.enlightvideo.entity.VideoClip;

import java.util.List;

import unnamed.Analytics;
import unnamed.EmitterTask;
import unnamed.ResultEmitter;

/**
 * Appends a record of the imported clip ids to the project info, then emits true.
 */
class ImportInfoSaveTask implements EmitterTask<Boolean> {
    final EditVideoPresenter presenter;
    final List clips;

    ImportInfoSaveTask(EditVideoPresenter presenter,
                       List clips) {
        this.presenter = presenter;
        this.clips = clips;
    }

    @Override
    public void call(ResultEmitter<Boolean> emitter) throws Exception {
        try {
            // Every id is followed by "|": ids 3 and 7 give " IMPORT[3|7|]", and an empty list
            // gives " IMPORT[]".
            StringBuilder ids = new StringBuilder("");
            for (VideoClip clip : (List<VideoClip>) clips) {
                ids.append(clip.getId()).append("|");
            }
            presenter.database.projectInfoDao().appendLog(presenter.project, " IMPORT["+ ids.toString() + "]");
            emitter.emit(true);
        } catch (Exception e) {
            Analytics.logError(e);
        }
    }
}
