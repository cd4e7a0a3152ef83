/*
 * Compression work run on subscription. When encoding succeeds, it snapshots the project for
 * history, names the sound from a prefix plus the next index, and adds it. Any exception goes to
 * the emitter's error path.
 */
package com.video.leep.video.enlightvideo.ui.record_voice;

import com.video.leep.video.enlightvideo.R;

import io.reactivex.SingleOnSubscribe;
import unnamed.ProjectHistory;
import io.reactivex.SingleEmitter;

class CompressionTask implements SingleOnSubscribe<Boolean> {
  final VoiceRecorderPresenter presenter;

  CompressionTask(VoiceRecorderPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public void subscribe(SingleEmitter<Boolean> emitter) throws Exception {
    try {
      boolean result = presenter.compressRecording();

      if (result) {
        ProjectHistory.getInstance().saveSnapshot(presenter.project);

        String name = presenter.getView().getString(R.string.sound_voice_title_prefix)
            + " " + presenter.nextSoundIndex();

        // durationMillis is valid here only because compressRecording just set it. The start is
        // the player offset where capture began, and the raw duration equals the encoded length.
        presenter.addSoundToProject(name, 3, presenter.outputPath,
            presenter.startOffset, presenter.durationMillis, 0, presenter.durationMillis,
            0, 0);
      }

      emitter.onSuccess(result);
    } catch (Exception ex) {
      emitter.onError(ex);
    }
  }
}
