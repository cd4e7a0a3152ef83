/*
 * Drives the sound-trim screen. initAudio loads the audio row by id into EditorSession, reads its
 * length into durationMs and binds it to the view. It then starts a waveform decode on an io
 * thread, whose result arrives on the main thread through WaveformSource and WaveformSubscriber.
 * Trim handles work in fractions of durationMs, and the conversion and set*Fraction methods
 * translate those fractions into millisecond offsets and playback positions on audioData. saveTrim
 * records a ProjectHistory snapshot, writes the offsets and fade flags, saves through ProjectStore
 * and closes the view. initAudio has to run first, since most methods read audioData and
 * durationMs.
 */
package com.video.leep.video.enlightvideo.ui.trimsound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

import com.video.leep.video.enlightvideo.EditorSession;
import com.video.leep.video.enlightvideo.db.DatabaseHelper;
import com.video.leep.video.enlightvideo.entity.AudioData;
import com.video.leep.video.enlightvideo.entity.VideoProject;
import com.video.leep.video.enlightvideo.exception.UnsupportedAudioFileFormatException;

import java.io.IOException;
import java.sql.SQLException;

import unnamed.Analytics;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import unnamed.BasePresenter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.MediaInfo;
import unnamed.ProjectHistory;
import unnamed.ProjectStore;
import unnamed.WaveformDecoder;

public class TrimSoundPresenter extends BasePresenter<TrimSoundFragment> {

    /**
     * Set by loadProject() from EditorSession. If there is no current project it stays null, which
     * is logged but not thrown.
     */
    private VideoProject project;

    /**
     * The sound of the given id, put in the EditorSession by initAudio; most methods below assume
     * it is non-null.
     */
    AudioData audioData;
    /**
     * Length of the sound in ms, as read by MediaInfo. It is 0 until initAudio() sets it. With 0,
     * the float divisions below give Infinity or NaN instead of throwing.
     */
    long durationMs;

    TrimSoundPresenter() {
    }

    /**
     * This is the inverse of positionToFraction, clamped below at 0. Example: with durationMs
     * 10000, startTime 2000, offsetStart 1000 and fraction 0.5, the result is 5000 + 2000 - 1000 =
     * 6000.
     */
    public float fractionToTrimPosition(float fraction) {
        float position = fraction * durationMs + audioData.getStartTime() - audioData.getOffsetStart();
        if (position < 0) {

            return 0f;
        }
        return position;
    }

    /**
     * Truncates to whole ms, then recomputes duration from both offsets. Example: durationMs 10000
     * and endFraction 0.75 give offsetEnd 7500, and with offsetStart 1000 the duration is 6500.
     */
    public void setEndFraction(float endFraction) {
        audioData.setOffsetEnd((int) (durationMs * endFraction));
        audioData.setDuration(audioData.getOffsetEnd() - audioData.getOffsetStart());
    }

    public VideoProject getProject() {
        return project;
    }

    public void loadProject() {
        // Needs the view to be attached, because it reads getView().getActivity().
        this.project = EditorSession.getInstance().getCurrentProject(getView().getActivity());
        if (project == null) {
            Analytics.logException(new RuntimeException("VideoProjectScope.getActiveProject() is empty!"));
        }
    }

    public void refreshAudioData() {
        if (audioData != null) {
            try {
                audioData.refresh();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shifts pos by offsetStart - startTime, divides by durationMs and clamps to 0..1. Example:
     * durationMs 10000, startTime 2000, offsetStart 1000 and pos 6000 give 5000 / 10000 = 0.5. A
     * NaN from durationMs 0 passes both checks unchanged.
     */
    public float positionToFraction(float pos) {
        float fraction = (audioData.getOffsetStart() - audioData.getStartTime() + pos) / durationMs;
        if (fraction < 0.0f) {
            return 0.0f;
        }
        return fraction > 1.0f ? 1.0f : fraction;
    }

    /**
     * Mirrors setEndFraction for the start: offsetStart becomes the truncated ms, and duration is
     * recomputed as offsetEnd - offsetStart.
     */
    public void setStartFraction(float startFraction) {
        audioData.setOffsetStart((int) (durationMs * startFraction));
        audioData.setDuration(audioData.getOffsetEnd() - audioData.getOffsetStart());
    }

    public void initAudio(int audioId, int visibleCount) {
        try {
            // If the query throws, EditorSession keeps the audio data it held before, and that
            // earlier value is what gets read back and bound below.
            EditorSession.getInstance().setAudioData(DatabaseHelper.getInstance(getView().getContext()).audioDao().queryForId(audioId));
        } catch (SQLException e) {
            Analytics.logException(e);
        }
        audioData = EditorSession.getInstance().getAudioData();
        if (audioData != null) {
            if (audioData.isFromAssets()) {
                // try-with-resources closes the asset descriptor once the duration has been read.
                try (AssetFileDescriptor fd = getView().getContext().getAssets().openFd(audioData.getFile())) {
                    durationMs = MediaInfo.durationOfDescriptor(fd);
                } catch (IOException e) {
                    // On failure durationMs keeps its earlier value, and binding and waveform
                    // loading still run.
                    Analytics.logException(e);
                }
            } else {
                durationMs = MediaInfo.durationOfPath(audioData.getFile());
            }
            // The view is bound before the waveform is requested, so it shows the sound even if
            // decoding later fails.
            getView().bindAudioData(audioData);
            loadWaveform(visibleCount);
        }
    }

    /**
     * Example: durationMs 3000 gives 30 / 3000 = 0.01.
     */
    public float getMinWidthFraction() {
        return 30.0f / (float) durationMs;
    }

    /**
     * Decoding runs on an io thread and the result is delivered on the main thread. The subscriber
     * is passed to addDisposable along with the presenter's other subscriptions.
     */
    private void loadWaveform(int visibleCount) {
        Single<float[]> waveformObservable = createWaveformObservable(getView().getContext(), visibleCount);
        waveformObservable = waveformObservable.subscribeOn(Schedulers.io());
        waveformObservable = waveformObservable.observeOn(AndroidSchedulers.mainThread());

        WaveformSubscriber waveformSubscriber = new WaveformSubscriber(this);
        waveformObservable.subscribe(waveformSubscriber);
        addDisposable(waveformSubscriber);
    }

    private Single<float[]> createWaveformObservable(final Context context, final int visibleCount) {
        // Single.create defers the work, so nothing is decoded until loadWaveform subscribes.
        return Single.create(new WaveformSource(this, context, visibleCount));
    }

    /**
     * Each flag is stored as 1 for on and 0 for off.
     */
    public void setFadeFlags(boolean fadeIn, boolean fadeOut) {
        audioData.setFadeIn(fadeIn ? 1 : 0);
        audioData.setFadeOut(fadeOut ? 1 : 0);
    }

    /**
     * startPosition and endPosition are fractions of durationMs, not ms. When audioData is null
     * nothing happens and the view stays open.
     */
    public void saveTrim(boolean isFadeInActive, boolean isFadeOutActive, float startPosition, float endPosition) {
        if (audioData != null) {
            // The refresh runs first, so stored values replace in-memory ones before the new trim
            // is written. The history snapshot is taken before any field is changed here.
            refreshAudioData();
            ProjectHistory.getInstance().saveSnapshot(project);
            // Example: durationMs 10000 with positions 0.1 and 0.6 gives offsets 1000 and 6000,
            // and duration 5000.
            int startTimeTrim = (int) (durationMs * startPosition);
            int endTimeTrim = (int) (durationMs * endPosition);

            audioData.setDuration(endTimeTrim - startTimeTrim);
            audioData.setOffsetStart(startTimeTrim);
            audioData.setOffsetEnd(endTimeTrim);

            audioData.setFadeIn(isFadeInActive ? 1 : 0);
            audioData.setFadeOut(isFadeOutActive ? 1 : 0);

            // The project is saved before the audio, and only then is the view reset and closed.
            ProjectStore store = new ProjectStore();
            store.saveProject(audioData.getProject());
            store.saveAudio(audioData);
            getView().resetAndClose();
        }
    }

    public int fractionToMs(float fraction) {
        // Truncates toward zero. Example: 0.12345 with durationMs 10000 gives 1234.
        return ((int) (fraction * durationMs));
    }

    public float msToFraction(int ms) {
        // Example: 2500 ms with durationMs 10000 gives 0.25.
        return (float) ms / durationMs;
    }

    /**
     * WaveformSource calls this on the io thread, and its exceptions reach the subscriber as
     * onError. Asset sounds are decoded through the AssetManager and others by file path, both
     * using durationMs and visibleCount.
     */
    float[] decodeWaveform(Context context, int visibleCount) throws IOException, UnsupportedAudioFileFormatException {
        Analytics.log("Visible sample count: " + visibleCount);
        WaveformDecoder decoder = new WaveformDecoder();
        if (audioData.isFromAssets()) {
            return decoder.decodeAsset(
                    audioData.getFile(), context.getAssets(), durationMs, visibleCount);
        } else {
            return decoder.decodeFile(audioData.getFile(), durationMs, visibleCount);
        }
    }

}
