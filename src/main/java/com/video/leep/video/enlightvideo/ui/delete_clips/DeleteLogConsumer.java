/*
 * Side step of the delete chain that appends " DELETE[ids]" to the project's log through the
 * database helper, for example " DELETE[5|9|]". It runs on the io thread, before the switch to
 * main, and for any success value, including false.
 */
package com.video.leep.video.enlightvideo.ui.delete_clips;

import com.video.leep.video.enlightvideo.db.DatabaseHelper;

import io.reactivex.functions.Consumer;

class DeleteLogConsumer implements Consumer<Boolean> {
    final DeleteClipsPresenter presenter;
    final StringBuilder builder;

    DeleteLogConsumer(DeleteClipsPresenter presenter, StringBuilder builder) {
        this.presenter = presenter;
        this.builder = builder;
    }
    @Override
    public void accept(Boolean deleted) throws Exception {
        DatabaseHelper.getInstance(presenter.getView().getContext())
                .projectInfoDao()
                .appendLog(presenter.project, " DELETE[" + builder.toString() + "]");
    }
}
