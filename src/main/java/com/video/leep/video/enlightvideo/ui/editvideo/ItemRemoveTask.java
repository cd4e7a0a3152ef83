/*
 * Removes the current subtitle or the audio track, chosen by the item's runtime type, then redraws
 * that item with the presenter's editing flag and calls onItemRemoved. Items of neither type
 * remove nothing.
 */
package com.video.leep.video.enlightvideo.ui.editvideo;

import com.video.leep.video.enlightvideo.entity.AudioData;
import com.video.leep.video.enlightvideo.entity.SubtitleData;

import unnamed.Analytics;
import unnamed.BackgroundTask;

class ItemRemoveTask extends BackgroundTask<Boolean> {
    final EditVideoPresenter presenter;
    final Object item;

    ItemRemoveTask(EditVideoPresenter presenter, Object item) {
        this.presenter = presenter;
        this.item = item;
    }

    @Override
    public void onPostExecute(Boolean result) {
        presenter.getView().updateItem(item, presenter.editing);
        presenter.onItemRemoved();
    }

    @Override
    public Boolean call() throws Exception {
        if (item instanceof SubtitleData) {
            presenter.subtitleController.removeCurrent();
            Analytics.log("remove current subtitle");
        } else if (item instanceof AudioData) {
            // Playback stops and history is saved before the track leaves the player; the
            // controller's audio is read for removal before being set to null.
            presenter.getAudioController().stop();
            presenter.saveHistory();
            presenter.player.removeAudio(presenter.getAudioController().getAudio());
            presenter.getAudioController().setAudio(null);
        }
        return true;
    }
}
