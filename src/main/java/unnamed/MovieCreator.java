package unnamed;

import android.graphics.Point;

import com.video.leep.video.enlightvideo.entity.AudioData;
import com.video.leep.video.enlightvideo.entity.SubtitleData;
import com.video.leep.video.enlightvideo.entity.VideoClip;
import com.video.leep.video.enlightvideo.entity.VideoProject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lays the whole project out on the output timeline and has the encoder render it into one MP4:
 * the clips in their order (a transition clip is drawn between its neighbours), the subtitles
 * over them, the theme overlay and the filter on every frame, the free watermark unless it is off,
 * and the sounds mixed at their start times. Times are in milliseconds.
 */
public class MovieCreator {

    public interface ProgressCallback {
        void onProgress(int percent);
    }

    /** One piece of the output timeline: [start, end) taken from a clip or a sound. */
    public static class Span {
        public final Object item;
        public final int start;
        public final int end;

        Span(Object item, int start, int end) {
            this.item = item;
            this.start = start;
            this.end = end;
        }
    }

    /** What the encoder draws and mixes. */
    public static class Plan {
        public final List<Span> clips = new ArrayList<>();
        public final List<Span> sounds = new ArrayList<>();
        public final List<Span> subtitles = new ArrayList<>();
        public int duration;
        public Point size;
        public int bitrate;
        public int frameRate;
        public long maxFileSize;
        public String overlayPath;
        public GlFilter filter;
        public boolean watermark;
    }

    private final VideoProject project;
    private ExportOptions.FrameShape orientation = ExportOptions.FrameShape.LANDSCAPE;
    private Point videoSize = new Point(1280, 720);
    private int maxFileSize;
    private int bitrate;
    private int frameRate = 30;
    private int maxDuration;
    private VideoTheme theme = VideoTheme.NONE;
    private VideoFilter filter = VideoFilter.NORMAL;
    private float intensity = 1f;
    private boolean watermark = true;
    private volatile boolean cancelled;

    public MovieCreator(VideoProject project) {
        this.project = project;
    }

    public void setFrameShape(ExportOptions.FrameShape orientation) {
        if (orientation != null) this.orientation = orientation;
    }

    public void setVideoSize(Point videoSize) {
        this.videoSize = videoSize;
    }

    public void setMaxFileSize(int maxFileSize) {
        this.maxFileSize = maxFileSize;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public int getBitrate() {
        return bitrate;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }

    public int getMaxDuration() {
        return maxDuration;
    }

    public void setStyle(VideoTheme theme, VideoFilter filter, float intensity) {
        if (theme != null) this.theme = theme;
        if (filter != null) this.filter = filter;
        this.intensity = intensity;
    }

    public void setWatermark(boolean watermark) {
        this.watermark = watermark;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /** The output frame: the 16:9 size turned for portrait, or its height squared. */
    Point outputSize() {
        switch (orientation) {
            case PORTRAIT:
                return new Point(videoSize.y, videoSize.x);
            case SQUARE:
                return new Point(videoSize.y, videoSize.y);
            default:
                return new Point(videoSize.x, videoSize.y);
        }
    }

    public Plan buildPlan() {
        Plan plan = new Plan();
        int time = 0;
        List<VideoClip> clips = project.getClipList();
        for (int i = 0; i < clips.size(); i++) {
            VideoClip clip = clips.get(i);
            // A transition blends the end of the clip before it into the next, so it overlaps both.
            int start = clip.isTransition() ? Math.max(0, time - clip.getDuration() / 2) : time;
            int end = start + clip.getDuration();
            plan.clips.add(new Span(clip, start, end));
            time = clip.isTransition() ? start + clip.getDuration() / 2 : end;
        }
        int duration = maxDuration > 0 ? Math.min(time, maxDuration) : time;
        plan.duration = duration;
        cut(plan.clips, duration);

        List<AudioData> sounds = AudioExtractor.getAudioData(project);
        for (AudioData sound : sounds) {
            plan.sounds.add(new Span(sound, sound.getStartTime(), sound.getStartTime() + sound.getDuration()));
        }
        cut(plan.sounds, duration);

        List<SubtitleData> subtitles = project.getSubtitles();
        Collections.sort(subtitles, (a, b) -> Integer.compare(a.getStartTime(), b.getStartTime()));
        for (SubtitleData subtitle : subtitles) {
            plan.subtitles.add(new Span(subtitle, subtitle.getStartTime(), subtitle.getStartTime() + subtitle.getDuration()));
        }
        cut(plan.subtitles, duration);

        plan.size = outputSize();
        plan.bitrate = bitrate;
        plan.frameRate = frameRate;
        plan.maxFileSize = maxFileSize;
        plan.overlayPath = theme.hasOverlay() ? theme.getOverlayPath(orientation.ordinal()) : null;
        GlFilter glFilter = FilterFactory.create(filter, SamplerType.SAMPLER_EXTERNAL_OES, project);
        if (glFilter instanceof FilterGroup && ((FilterGroup) glFilter).getMainFilter() instanceof IntensityFilter) {
            ((IntensityFilter) ((FilterGroup) glFilter).getMainFilter()).setIntensity(intensity);
        }
        plan.filter = glFilter;
        plan.watermark = watermark;
        return plan;
    }

    /** Drops what starts at or after the end and shortens what runs past it. */
    private static void cut(List<Span> spans, int duration) {
        for (int i = spans.size() - 1; i >= 0; i--) {
            Span span = spans.get(i);
            if (span.start >= duration) {
                spans.remove(i);
            } else if (span.end > duration) {
                spans.set(i, new Span(span.item, span.start, duration));
            }
        }
    }

    /**
     * Renders the plan frame by frame into the file and reports the percent done. A cancel stops
     * it between frames and the unfinished file is removed.
     */
    public void create(String outputPath, ProgressCallback callback) throws Exception {
        Plan plan = buildPlan();
        MovieEncoder encoder = new MovieEncoder(outputPath, plan);
        boolean done = false;
        try {
            int frameTime = 1000 / Math.max(1, plan.frameRate);
            int lastPercent = -1;
            for (int time = 0; time < plan.duration && !cancelled; time += frameTime) {
                encoder.drawFrame(time);
                int percent = (int) (100L * time / plan.duration);
                if (percent != lastPercent) {
                    lastPercent = percent;
                    callback.onProgress(percent);
                }
            }
            if (!cancelled) {
                encoder.mixSounds();
                encoder.finish();
                callback.onProgress(100);
                done = true;
            }
        } finally {
            encoder.release(done);
        }
    }
}
