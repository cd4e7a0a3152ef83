package com.video.leep.video.enlightvideo.ui.editvideo;

import com.video.leep.video.enlightvideo.EditorSession;
import com.video.leep.video.enlightvideo.db.DatabaseHelper;
import com.video.leep.video.enlightvideo.entity.AudioData;
import com.video.leep.video.enlightvideo.entity.SubtitleData;
import com.video.leep.video.enlightvideo.entity.VideoClip;
import com.video.leep.video.enlightvideo.entity.VideoClipManager;
import com.video.leep.video.enlightvideo.entity.VideoFrame;
import com.video.leep.video.enlightvideo.entity.VideoProject;
import com.video.leep.video.enlightvideo.ui.player.VideoPlayerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;
import unnamed.Analytics;
import unnamed.BasePresenter;
import unnamed.Bubble;
import unnamed.TaskScope;

/**
 * The editor's presenter: holds the current project and its clips in order, the selected clip,
 * and the text or sound being edited; loads the timeline's data; saves every change at once, and
 * keeps what the project was when the editor opened so the changes can be discarded.
 */
public class EditVideoPresenter extends BasePresenter<EditVideoActivity> {

    /** Told when the timeline's frames, bubbles (texts and sounds) and sound wave are loaded. */
    public interface FrameDataListener {
        void onFramesLoaded(List<VideoFrame> videoFrames, List<Bubble> bubbles, float[] audioBytes);
    }

    /** The text being edited. */
    static class SubtitleController {
        private SubtitleData subtitle;

        SubtitleData getSubtitle() {
            return subtitle;
        }

        void setSubtitle(SubtitleData subtitle) {
            this.subtitle = subtitle;
        }

        /** Deletes the text being edited from the project. */
        void removeCurrent() throws Exception {
            if (subtitle != null) {
                subtitle.delete();
                subtitle = null;
            }
        }
    }

    /** The sound being edited, and its preview. */
    static class AudioController {
        private AudioData audio;

        AudioData getAudio() {
            return audio;
        }

        void setAudio(AudioData audio) {
            this.audio = audio;
        }

        /** Stops the sound's preview (the preview player plays the sounds with the clips). */
        void stop() {
        }
    }

    VideoProject project;
    DatabaseHelper database;
    VideoPlayerView player;
    /** Set once an undo step was kept for the bubble drag going on; reset when it ends. */
    boolean historySaved;
    /** Whether a text or sound is being edited. */
    boolean editing;
    final SubtitleController subtitleController = new SubtitleController();
    private final AudioController audioController = new AudioController();
    private final TaskScope taskScope = new TaskScope();
    /** The project's clips in order; the clip strip shows (and drags reorder) this very list. */
    List<VideoClip> clips = new ArrayList<>();
    private VideoClip selectedClip;
    private ProjectState openedState;
    private int historySize;

    /** Loads the current project (EditorSession) and keeps its state for discarding. */
    void start(EditVideoActivity view) {
        attachView(view);
        database = DatabaseHelper.getInstance(view);
        player = view.previewPlayer;
        project = EditorSession.getInstance().getCurrentProject(view);
        if (project != null) {
            clips = project.getClipList();
            openedState = new ProjectState(project);
        }
    }

    VideoProject getProject() {
        return project;
    }

    /** Reads the project's clips again after they changed in the database. */
    void reloadClips() {
        try {
            project.refresh();
        } catch (Exception e) {
            Analytics.logError(e);
        }
        clips = project.getClipList();
        if (selectedClip != null) {
            VideoClip same = null;
            for (VideoClip clip : clips) {
                if (clip.getId() == selectedClip.getId()) same = clip;
            }
            selectedClip = same;
        }
    }

    VideoClip getSelectedClip() {
        return selectedClip;
    }

    void setSelectedClip(VideoClip clip) {
        selectedClip = clip;
    }

    /**
     * Loads the timeline's data on a worker thread (making the frames of clips that have none)
     * and hands it to the listener on the main thread.
     */
    void loadFrames(FrameDataListener listener) {
        if (project == null) {
            return;
        }
        final List<VideoClip> snapshot = new ArrayList<>(clips);
        addDisposable(Single.fromCallable(() -> {
            List<VideoFrame> frames = new ArrayList<>();
            for (VideoClip clip : snapshot) {
                if (clip.isTransition()) continue;
                if (clip.getKeyFrame() == null) {
                    VideoClipManager.generateVideoFrames(clip);
                    clip.refresh();
                }
                frames.addAll(clip.getFrameList());
            }
            List<Bubble> bubbles = new ArrayList<>();
            for (SubtitleData subtitle : project.getSubtitles()) {
                Bubble bubble = new Bubble(subtitle);
                bubble.setActive(subtitle == subtitleController.getSubtitle());
                bubbles.add(bubble);
            }
            for (AudioData audio : project.getSounds()) {
                Bubble bubble = new Bubble(audio);
                bubble.setActive(audio == audioController.getAudio());
                bubbles.add(bubble);
            }
            return new Object[]{frames, bubbles};
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<Object[]>() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void onSuccess(Object[] data) {
                        // The sound wave needs the audio decoder, which is not part of the editor.
                        listener.onFramesLoaded((List<VideoFrame>) data[0], (List<Bubble>) data[1], null);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Analytics.logError(e);
                    }
                }));
    }

    /** The dragged clip was dropped: clips already holds the new order, which is saved. */
    void onClipMoved(int src) {
        Analytics.log("clip moved from %d", src);
        saveHistory();
        try {
            for (int i = 0; i < clips.size(); i++) {
                VideoClip clip = clips.get(i);
                if (clip.getOrder() != i) {
                    clip.setOrder(i);
                    clip.update();
                }
            }
        } catch (Exception e) {
            Analytics.logError(e);
        }
        if (getView() != null) {
            getView().onProjectChanged();
        }
    }

    /** Inserts a copy of the selected clip after it, and selects the copy. */
    void duplicateSelectedClip() {
        if (selectedClip == null) return;
        saveHistory();
        addDisposable(taskScope.copyClip(project, selectedClip)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<VideoClip>() {
                    @Override
                    public void onSuccess(VideoClip copy) {
                        selectedClip = copy;
                        if (getView() != null) getView().onProjectChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Analytics.logError(e);
                    }
                }));
    }

    /** Flips the selected clip and rebuilds its frames. */
    void flipSelectedClip() {
        if (selectedClip == null) return;
        saveHistory();
        addDisposable(taskScope.rotateClip(selectedClip)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<Boolean>() {
                    @Override
                    public void onSuccess(Boolean done) {
                        if (getView() != null) getView().onProjectChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Analytics.logError(e);
                    }
                }));
    }

    /** Starts editing a text or a sound (null for none): its bubble shows as active. */
    void setEditedItem(Object item) {
        subtitleController.setSubtitle(item instanceof SubtitleData ? (SubtitleData) item : null);
        audioController.setAudio(item instanceof AudioData ? (AudioData) item : null);
        editing = item != null;
    }

    AudioController getAudioController() {
        return audioController;
    }

    /** Removes the text or sound being edited from the project. */
    void removeEditedItem() {
        Object item = subtitleController.getSubtitle() != null
                ? subtitleController.getSubtitle() : audioController.getAudio();
        if (item != null) {
            new ItemRemoveTask(this, item).execute();
        }
    }

    void onItemRemoved() {
        editing = false;
        if (getView() != null) getView().onProjectChanged();
    }

    boolean isEditing(SubtitleData subtitle) {
        return editing && subtitle == subtitleController.getSubtitle();
    }

    /** Saves a text of the project; the view shows it when saved. */
    void saveSubtitle(SubtitleData subtitle) {
        saveHistory();
        addDisposable(Single.fromCallable(() -> {
            database.textDao().createOrUpdate(subtitle);
            return subtitle;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new SubtitleSaveCallback(this)));
    }

    /** Moves a bubble's start to a timeline position while it is dragged. */
    void moveBubble(float position, Bubble bubble) {
        addDisposable(Completable.create(new BubbleTimeAdjuster(this, position, bubble))
                .subscribe(() -> {
                    if (getView() != null) getView().videoTimelineView.refresh();
                }, Analytics::logError));
    }

    /** The bubble drag ended: its new start time is saved, and the next drag keeps a new undo step. */
    void onBubbleReleased(Bubble bubble) {
        historySaved = false;
        try {
            if (bubble.isSubtitle()) {
                database.textDao().update((SubtitleData) bubble.getItem());
            } else {
                database.audioDao().update((AudioData) bubble.getItem());
            }
        } catch (Exception e) {
            Analytics.logError(e);
        }
    }

    /** Appends the ids of imported clips to the project's log. */
    void saveImportInfo(List<VideoClip> imported) {
        addDisposable(Single.create(new ImportInfoSaveTask(this, imported))
                .subscribeOn(Schedulers.io())
                .subscribe(done -> { }, Analytics::logError));
    }

    long positionToTime(float position) {
        return getView() != null ? getView().positionToTime(position) : 0L;
    }

    /** Counts an undo step before a change (the project as opened is kept for discarding). */
    void saveHistory() {
        historySize++;
    }

    /** Whether anything was changed since the editor opened. */
    boolean hasChanges() {
        return historySize > 0;
    }

    /** Puts the project back as it was when the editor opened, then leaves the editor. */
    void discardChanges() {
        if (openedState != null) {
            try {
                openedState.restore(database);
            } catch (Exception e) {
                Analytics.logError(e);
            }
        }
        historySize = 0;
        if (getView() != null) getView().exitEditor();
    }

    /** The project's clips, texts and sounds with the values the editor changes. */
    private static class ProjectState {
        private final VideoProject project;
        private final Map<VideoClip, int[]> clipValues = new HashMap<>();
        private final Map<SubtitleData, Integer> subtitleStarts = new HashMap<>();
        private final Map<AudioData, Integer> audioStarts = new HashMap<>();

        ProjectState(VideoProject project) {
            this.project = project;
            for (VideoClip clip : project.getClipList()) {
                clipValues.put(clip, new int[]{clip.getOrder(), clip.getRotateAngle(), clip.isFlipped() ? 1 : 0});
            }
            for (SubtitleData subtitle : project.getSubtitles()) {
                subtitleStarts.put(subtitle, subtitle.getStartTime());
            }
            for (AudioData audio : project.getSounds()) {
                audioStarts.put(audio, audio.getStartTime());
            }
        }

        void restore(DatabaseHelper database) throws Exception {
            project.refresh();
            for (VideoClip clip : project.getClipList()) {
                if (!clipValues.containsKey(clip)) {
                    clip.delete();
                }
            }
            for (Map.Entry<VideoClip, int[]> entry : clipValues.entrySet()) {
                VideoClip clip = entry.getKey();
                int[] values = entry.getValue();
                boolean flip = clip.isFlipped() != (values[2] == 1);
                clip.setOrder(values[0]);
                clip.setRotateAngle(values[1]);
                if (flip) {
                    clip.flip();
                    VideoClipManager.generateVideoFrames(clip);
                }
                database.videoClipDao().createOrUpdate(clip);
            }
            for (Map.Entry<SubtitleData, Integer> entry : subtitleStarts.entrySet()) {
                entry.getKey().setStartTime(entry.getValue());
                database.textDao().createOrUpdate(entry.getKey());
            }
            for (Map.Entry<AudioData, Integer> entry : audioStarts.entrySet()) {
                entry.getKey().setStartTime(entry.getValue());
                database.audioDao().createOrUpdate(entry.getKey());
            }
            project.refresh();
        }
    }
}
