package com.video.leep.video.enlightvideo.ui.trimvideo;

import com.video.leep.video.enlightvideo.entity.VideoClip;
import com.video.leep.video.enlightvideo.entity.VideoClipManager;
import com.video.leep.video.enlightvideo.entity.VideoProject;
import com.video.leep.video.enlightvideo.ui.dialog.DialogHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;
import unnamed.BasePresenter;
import unnamed.BaseTranscoder;
import unnamed.FileUtils;
import unnamed.ProjectManager;
import unnamed.ProjectSaver;
import unnamed.SpeedParams;
import unnamed.StorageUtils;
import unnamed.TimeFormatter;

/**
 * The trim screen's logic: holds the clip and the trim type (0 trim, 1 cut, 2 split), keeps the
 * captions, and applies the edit: the kept ranges of the clip are re-encoded into new files; the
 * first replaces the clip's file, a second becomes a new clip right after it.
 */
public class TrimVideoPresenter extends BasePresenter<TrimVideoFragment> {
    /** The shortest clip an edit may leave, ms. */
    static final int MIN_CLIP_DURATION = 1000;

    private VideoClip clip;
    private int trimType;
    private int pointer;
    private List<int[]> pendingRanges;

    void setClip(VideoClip clip) {
        this.clip = clip;
        getView().applyTrimSettings(0, clip.getDuration(), clip.getDuration());
        updateCaptions(0, clip.getDuration(), 0);
    }

    void selectTrimType(int type, int start, int end) {
        trimType = type;
        updateCaptions(start, end, pointer);
    }

    void onTrimRangeChanged(int start, int end) {
        updateCaptions(start, end, pointer);
    }

    /** Left: the start trim; center: the pointer's time; right: the end trim. */
    void updateCaptions(int start, int end, int pointer) {
        this.pointer = pointer;
        getView().setCaptions(TimeFormatter.format(start), TimeFormatter.format(pointer), TimeFormatter.format(end));
    }

    /**
     * The ranges [from, to] of a clip of the given duration that an edit keeps: trim keeps
     * [start, end]; cut keeps what is before and after it; split keeps [0, start] and
     * [start, duration]. Empty ranges are left out.
     */
    static List<int[]> keptRanges(int type, int start, int end, int duration) {
        List<int[]> ranges = new ArrayList<>();
        if (type == 0) {
            ranges.add(new int[]{start, end});
        } else if (type == 1) {
            ranges.add(new int[]{0, start});
            ranges.add(new int[]{end, duration});
        } else {
            ranges.add(new int[]{0, start});
            ranges.add(new int[]{start, duration});
        }
        List<int[]> kept = new ArrayList<>();
        for (int[] range : ranges) {
            if (range[1] > range[0]) {
                kept.add(range);
            }
        }
        return kept;
    }

    /** Nothing kept, or a kept range shorter than MIN_CLIP_DURATION. */
    static boolean isTooShort(List<int[]> ranges) {
        if (ranges.isEmpty()) {
            return true;
        }
        for (int[] range : ranges) {
            if (range[1] - range[0] < MIN_CLIP_DURATION) {
                return true;
            }
        }
        return false;
    }

    void applyTrim(int start, int end) {
        List<int[]> ranges = keptRanges(trimType, start, end, clip.getDuration());
        if (isTooShort(ranges)) {
            getView().showTooShortError();
            return;
        }
        pendingRanges = ranges;
        // Each kept range becomes a new file about its share of the clip's size.
        if (StorageUtils.getFreeSpaceMb() < 1.2 * clip.calculateFilesizeInMb()) {
            getView().showNoSpaceDialog();
            return;
        }
        runTrim();
    }

    void onNoSpaceConfirmed() {
        runTrim();
    }

    private void runTrim() {
        TrimVideoFragment view = getView();
        view.pausePlayback();
        view.setTrimInteractive(false);
        VideoProject project = view.getActiveProject();
        List<int[]> ranges = pendingRanges;
        addDisposable(Single.fromCallable(() -> trim(view.getContext(), project, clip, ranges))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<Boolean>() {
                    @Override
                    public void onSuccess(Boolean done) {
                        if (getView() != null) {
                            getView().returnToEditor();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getView() != null) {
                            DialogHelper.showError(getView().getActivity(), e instanceof Exception
                                    ? (Exception) e : new RuntimeException(e));
                            getView().setTrimInteractive(true);
                        }
                    }
                }));
    }

    /** Re-encodes the ranges, then points the clip (and a new clip for a second range) at them. */
    static boolean trim(android.content.Context context, VideoProject project, VideoClip clip,
                        List<int[]> ranges) throws Exception {
        ProjectManager.getInstance().prepare(project);
        List<String> files = new ArrayList<>();
        try {
            for (int[] range : ranges) {
                String output = FileUtils.createOutputPath(project.getId(), "");
                files.add(output);
                BaseTranscoder transcoder = BaseTranscoder.create(context, project);
                transcoder.setKeepMetadata(true);
                transcoder.setSpeedParams(new SpeedParams(1f, range[0], range[1]));
                transcoder.setOutputPath(output);
                transcoder.transcode(clip);
                if (!new File(output).exists()) {
                    throw new FileNotFoundException("Output file doesn't exist.");
                }
            }
        } catch (Exception e) {
            for (String file : files) {
                FileUtils.deleteFile(file);
            }
            throw e;
        }
        applyRanges(project, clip, ranges, files);
        return true;
    }

    /**
     * Points the clip at the first range's file and, for a second range, inserts a copy of the
     * clip after it pointing at the second file; rebuilds their frames and saves the project.
     */
    static void applyRanges(VideoProject project, VideoClip clip, List<int[]> ranges, List<String> files)
            throws Exception {
        List<VideoClip> changed = new ArrayList<>();
        if (ranges.size() > 1) {
            VideoClip second = project.copyClipIndex(clip.getOrder());
            // Reads the copy back with its copied frames, which the new frames replace.
            second.refresh();
            setRange(second, ranges.get(1), files.get(1));
            changed.add(second);
        }
        setRange(clip, ranges.get(0), files.get(0));
        changed.add(0, clip);
        for (VideoClip c : changed) {
            VideoClipManager.generateVideoFrames(c);
        }
        project.recountVideoDurationAndFrames();
        ProjectSaver saver = new ProjectSaver();
        saver.setProject(project);
        saver.save();
    }

    private static void setRange(VideoClip clip, int[] range, String file) throws Exception {
        clip.setFile(file);
        clip.setServiceFile(true);
        clip.setDuration(range[1] - range[0]);
        clip.update();
    }
}
