/*
 * Joins the imported clips' ids and appends them to the project's info log in the database,
 * emitting true on success; any failure is logged and sent to onError.
 */
package com.video.leep.video.enlightvideo.ui.editvideo;

import com.video.leep.video.enlightvideo.entity.VideoClip;

import java.util.List;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import unnamed.Analytics;

class ImportInfoSaveTask implements SingleOnSubscribe<Boolean> {
    final EditVideoPresenter presenter;
    final List<VideoClip> clips;

    ImportInfoSaveTask(EditVideoPresenter presenter,
                       List<VideoClip> clips) {
        this.presenter = presenter;
        this.clips = clips;
    }

    @Override
    public void subscribe(SingleEmitter<Boolean> emitter) throws Exception {
        try {
            // Each id is followed by a pipe, so ids 4 and 7 give " IMPORT[4|7|]" and an empty list
            // gives " IMPORT[]".
            StringBuilder ids = new StringBuilder("");
            for (VideoClip clip : clips) {
                ids.append(clip.getId()).append("|");
            }
            presenter.database.projectInfoDao().appendLog(presenter.project, " IMPORT["+ ids.toString() + "]");
            emitter.onSuccess(true);
        } catch (Exception e) {
            Analytics.logError(e);
            emitter.onError(e);
        }
    }
}
