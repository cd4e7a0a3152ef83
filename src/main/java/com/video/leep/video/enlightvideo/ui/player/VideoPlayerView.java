package com.video.leep.video.enlightvideo.ui.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.video.leep.video.enlightvideo.entity.AudioData;
import com.video.leep.video.enlightvideo.entity.VideoClip;
import com.video.leep.video.enlightvideo.entity.VideoProject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.Analytics;
import unnamed.GlFilter;
import unnamed.OverlayLoader;
import unnamed.VideoFilter;
import unnamed.VideoTheme;
import unnamed.VideoTouchHandler;

/**
 * The editor's preview player. It plays the project's clips one after another (a video clip on
 * Android's MediaPlayer, a photo clip as a still shown for its duration) and reports its
 * position. Times are in milliseconds; "absolute" times and percents are of the whole project.
 */
public class VideoPlayerView extends FrameLayout implements VideoPlayerListener {

    /** Playback events, as the choose-style screen takes them. */
    public interface GlPlayerListener {
        void onPlaybackStarted(int position);

        void onProgressUpdate(int duration, int current, boolean playing);

        void onPlayerReady();

        void onPlaybackCompleted();

        void onPlaybackStopped();
    }

    /** Playback events of one clip, as the trim screen takes them. */
    public interface PlayerListener extends GlPlayerListener {
        void onPositionChanged(int position, int duration, boolean playing);

        void onSeekFinished(int position);

        void onPlaybackStarted();

        void onStateChanged(int state);

        void onPlaybackPaused();

        @Override
        default void onPlaybackStarted(int position) {
            onPlaybackStarted();
        }

        @Override
        default void onProgressUpdate(int duration, int current, boolean playing) {
            onPositionChanged(current, duration, playing);
        }

        @Override
        default void onPlayerReady() {
        }

        @Override
        default void onPlaybackStopped() {
            onPlaybackPaused();
        }
    }

    /** Told when a clip given to the player is ready to play, or failed to load. */
    public interface ReadyListener {
        void onReady();

        void onFailed();
    }

    private static final int TICK_MS = 40;

    private final MediaPlayer player = new MediaPlayer();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SurfaceView surfaceView;
    private final ImageView photoView;
    private final List<AudioData> sounds = new ArrayList<>();

    private VideoProject project;
    private VideoClip clip;
    private boolean prepared;
    private boolean playing;
    private boolean looping;
    private boolean autoPlay;
    private int photoPosition;
    private float positionPercent;
    private GlPlayerListener listener;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (!playing) {
                return;
            }
            if (clip != null && clip.isPhoto()) {
                photoPosition += TICK_MS;
                if (photoPosition >= clip.getDuration()) {
                    photoPosition = clip.getDuration();
                    onClipCompleted();
                    return;
                }
            }
            notifyProgress();
            handler.postDelayed(this, TICK_MS);
        }
    };

    public VideoPlayerView(Context context) {
        this(context, null);
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        photoView = new ImageView(context);
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(photoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                player.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                player.setDisplay(null);
            }
        });
        player.setOnCompletionListener(mp -> onClipCompleted());
    }

    /** The MediaPlayer that plays the current video clip. */
    public MediaPlayer getPlayer() {
        return player;
    }

    public void setGlPlayerListener(GlPlayerListener listener) {
        this.listener = listener;
    }

    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener seekListener) {
        player.setOnSeekCompleteListener(seekListener);
    }

    /** The project whose clips play one after another; its sounds are kept with it. */
    public void setProject(VideoProject project) {
        this.project = project;
        sounds.clear();
        if (project != null) {
            sounds.addAll(project.getSounds());
        }
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    /** Loads a clip at its start; plays it when auto play is on. Failures are logged. */
    public void setClip(VideoClip clip) {
        try {
            prepare(clip);
            if (autoPlay) {
                play();
            }
        } catch (Exception e) {
            Analytics.logError(e);
        }
    }

    /** Loads a clip at its start, paused. Throws when its file cannot be played. */
    public void prepare(VideoClip clip) throws IOException {
        pause();
        this.clip = clip;
        prepared = false;
        photoPosition = 0;
        player.reset();
        photoView.setImageBitmap(null);
        if (clip == null) {
            return;
        }
        if (clip.isPhoto()) {
            Bitmap bitmap = BitmapFactory.decodeFile(clip.getFile());
            photoView.setImageBitmap(bitmap);
            photoView.setRotation(clip.getRotateAngle());
            photoView.setScaleX(clip.isFlipped() ? -1f : 1f);
            prepared = true;
        } else {
            player.setDataSource(clip.getFile());
            player.prepare();
            photoView.setRotation(0);
            surfaceView.setRotation(clip.getRotateAngle());
            surfaceView.setScaleX(clip.isFlipped() ? -1f : 1f);
            prepared = true;
        }
        photoView.setVisibility(clip.isPhoto() ? VISIBLE : INVISIBLE);
        if (listener != null) {
            listener.onPlayerReady();
        }
    }

    public VideoClip getCurrentClip() {
        return clip;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void play() {
        if (!prepared || playing) {
            return;
        }
        playing = true;
        if (!clip.isPhoto()) {
            player.start();
        }
        if (listener != null) {
            listener.onPlaybackStarted(getCurrentTime());
        }
        handler.post(ticker);
    }

    @Override
    public void pause() {
        if (!playing) {
            return;
        }
        playing = false;
        handler.removeCallbacks(ticker);
        if (clip != null && !clip.isPhoto() && prepared) {
            player.pause();
        }
        if (listener != null) {
            listener.onPlaybackStopped();
        }
    }

    /** Stops and frees the clip; the view can take another clip afterwards. */
    public void stop() {
        pause();
        player.reset();
        prepared = false;
    }

    /** The position in the current clip. */
    public int getCurrentTime() {
        if (clip == null || !prepared) {
            return 0;
        }
        return clip.isPhoto() ? photoPosition : player.getCurrentPosition();
    }

    /** Seeks within the current clip. */
    public void seekTo(int time) {
        if (clip == null || !prepared) {
            return;
        }
        if (clip.isPhoto()) {
            photoPosition = Math.max(0, Math.min(time, clip.getDuration()));
        } else {
            player.seekTo(time);
        }
    }

    /** The clip of the project at a time of the project, then seeks there. */
    public void seekTo(VideoClip target, int time) {
        if (!same(target, clip)) {
            setClip(target);
        }
        seekTo(time);
    }

    /** The project's time at the current position. */
    public long getAbsoluteCurrentTime() {
        return clipStartTime(clip) + getCurrentTime();
    }

    /** Seeks the whole project to a percent (0..100): the clip there is loaded and sought. */
    public void seekToPercentage(float percent) {
        List<VideoClip> clips = timedClips();
        long total = totalDuration(clips);
        if (clips.isEmpty() || total <= 0) {
            return;
        }
        long time = (long) (Math.max(0f, Math.min(percent, 100f)) * total / 100f);
        long start = 0;
        for (VideoClip c : clips) {
            if (time < start + c.getDuration() || c == clips.get(clips.size() - 1)) {
                if (!same(c, clip)) {
                    boolean wasPlaying = playing;
                    setClip(c);
                    if (wasPlaying) {
                        play();
                    }
                }
                seekTo((int) Math.min(time - start, c.getDuration()));
                break;
            }
            start += c.getDuration();
        }
    }

    /** Marks the project position (0..100) the player shows; tells the listener when notify. */
    public void setPositionInPercentage(float percent, boolean notify) {
        positionPercent = percent;
        if (notify) {
            notifyProgress();
        }
    }

    public float getPositionInPercentage() {
        return positionPercent;
    }

    /** Shows the current frame again, after the clip or the project's items changed. */
    public void refresh() {
        if (clip != null && prepared) {
            seekTo(getCurrentTime());
        }
        invalidate();
    }

    /** The sounds that play with the project. */
    public List<AudioData> getSounds() {
        return sounds;
    }

    /** Takes a sound out of the project that plays. */
    public void removeAudio(AudioData audio) {
        sounds.remove(audio);
        if (project != null && audio != null) {
            try {
                project.removeSound(audio);
            } catch (Exception e) {
                Analytics.logError(e);
            }
        }
    }

    /** Turns the picture to an orientation in degrees. */
    public void setOrientation(int orientation) {
        surfaceView.setRotation(orientation);
        photoView.setRotation(orientation);
    }

    /** Frees the MediaPlayer; the view can not play afterwards. */
    public void release() {
        pause();
        player.release();
        prepared = false;
    }

    private void onClipCompleted() {
        playing = false;
        handler.removeCallbacks(ticker);
        List<VideoClip> clips = timedClips();
        int index = -1;
        for (int i = 0; i < clips.size(); i++) {
            if (same(clips.get(i), clip)) index = i;
        }
        if (index >= 0 && index + 1 < clips.size()) {
            setClip(clips.get(index + 1));
            play();
            return;
        }
        if (listener != null) {
            listener.onPlaybackCompleted();
        }
        if (looping && !clips.isEmpty()) {
            setClip(clips.get(0));
            play();
        }
    }

    private void notifyProgress() {
        if (listener != null && clip != null) {
            listener.onProgressUpdate(clip.getDuration(), getCurrentTime(), playing);
        }
    }

    private List<VideoClip> timedClips() {
        List<VideoClip> result = new ArrayList<>();
        if (project != null) {
            for (VideoClip c : project.getClipList()) {
                if (!c.isTransition()) {
                    result.add(c);
                }
            }
        } else if (clip != null) {
            result.add(clip);
        }
        return result;
    }

    private long clipStartTime(VideoClip target) {
        long start = 0;
        for (VideoClip c : timedClips()) {
            if (same(c, target)) {
                return start;
            }
            start += c.getDuration();
        }
        return 0;
    }

    private static boolean same(VideoClip a, VideoClip b) {
        return a == b || (a != null && b != null && a.getId() == b.getId());
    }

    private static long totalDuration(List<VideoClip> clips) {
        long total = 0;
        for (VideoClip c : clips) {
            total += c.getDuration();
        }
        return total;
    }

    // Members the trim screen calls.

    private int startTime;
    private int endTime = -1;
    private boolean trimMode;
    private boolean controlsVisible = true;

    /** The start (ms of the clip) of the range the trim screen previews. */
    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getStartTime() {
        return startTime;
    }

    /** The end (ms of the clip) of the range the trim screen previews; -1 for none. */
    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    /** Whether a subscreen edits the current clip alone (the trim screen). */
    public void setTrimMode(boolean trimMode) {
        this.trimMode = trimMode;
    }

    /** This view draws no playback controls of its own; the flag is kept for the callers. */
    public void setControlsVisible(boolean visible) {
        this.controlsVisible = visible;
    }

    /** The picture is drawn by the SurfaceView (no GL renderer here): nothing to set up. */
    public void initRenderer() {
    }

    /** Shows the current frame of the loaded clip. */
    public void startRendering() {
        refresh();
    }

    // ---- the subscreens' preview settings (adjust display, tilt-shift) ----

    private GlFilter backgroundFilter;
    private boolean filterEnabled = true;
    private boolean editMode;
    private VideoTouchHandler touchHandler;
    private GLSurfaceView filterView;
    private FilterPreviewRenderer filterRenderer;

    /**
     * The filter a video clip is previewed through: while one is set, the player's frames go
     * through it onto a GL view over the plain one (a photo clip shows unfiltered).
     */
    public void setBackgroundFilter(GlFilter filter) {
        backgroundFilter = filter;
        updateFilterView();
    }

    public GlFilter getBackgroundFilter() {
        return filterEnabled ? backgroundFilter : null;
    }

    public void setFilterEnabled(boolean enabled) {
        filterEnabled = enabled;
        updateFilterView();
    }

    private void updateFilterView() {
        GlFilter filter = getBackgroundFilter();
        if (filter != null) {
            if (filterView == null) {
                filterView = new GLSurfaceView(getContext());
                filterView.setEGLContextClientVersion(2);
                filterView.setZOrderMediaOverlay(true);
                filterRenderer = new FilterPreviewRenderer(filterView, player::setSurface);
                filterView.setRenderer(filterRenderer);
                filterView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
                addView(filterView, 1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
            }
            filterRenderer.setFilter(filter);
        } else if (filterView != null) {
            removeView(filterView);
            filterView = null;
            filterRenderer = null;
            if (surfaceView.getHolder().getSurface() != null && surfaceView.getHolder().getSurface().isValid()) {
                player.setDisplay(surfaceView.getHolder());
            }
        }
    }

    /** A subscreen edits the shown clip alone. */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /** Gestures over the preview go to the handler (null: none); the editor passes them on. */
    public void setVideoTouchHandler(VideoTouchHandler handler) {
        touchHandler = handler;
    }

    public VideoTouchHandler getVideoTouchHandler() {
        return touchHandler;
    }

    /** No clip is ready, so a tap can not play or pause. */
    public boolean isLocked() {
        return !prepared;
    }

    /** Gets the current clip ready at its position without playing it. */
    public void preparePlayback() {
        if (clip != null && !prepared) {
            try {
                prepare(clip);
            } catch (IOException e) {
                Analytics.logError(e);
            }
        }
    }

    /** Told once the player has its project and first clip (see initialize). */
    public interface ViewListener {
        void onInitialized();
    }

    private GlFilter videoFilter;
    private VideoFilter foregroundFilter;
    private VideoFilter transitionFilter;
    private VideoTheme theme = VideoTheme.NONE;
    private ImageView overlayView;
    private ViewListener viewListener;

    /** Loads the project's first clip (playing it when auto play is on) and tells the view listener. */
    public void initialize() {
        List<VideoClip> clips = timedClips();
        if (!clips.isEmpty()) {
            setClip(clips.get(0));
        }
        if (viewListener != null) {
            viewListener.onInitialized();
        }
    }

    public void setVideoPlayerViewListener(ViewListener viewListener) {
        this.viewListener = viewListener;
    }

    public void setSoundEnabled(boolean enabled) {
        float volume = enabled ? 1f : 0f;
        player.setVolume(volume, volume);
    }

    /** Shows or hides the picture (the video surface and the photo view). */
    public void setShowVideo(boolean show) {
        surfaceView.setVisibility(show ? VISIBLE : INVISIBLE);
        photoView.setVisibility(show && clip != null && clip.isPhoto() ? VISIBLE : INVISIBLE);
    }

    /** The project position in percent (0..100). */
    public int getAbsolutePercentTime() {
        long total = totalDuration(timedClips());
        return total > 0 ? (int) (100 * getAbsoluteCurrentTime() / total) : 0;
    }

    public void setVideoFilter(GlFilter filter) {
        videoFilter = filter;
    }

    public GlFilter getVideoFilter() {
        return videoFilter;
    }

    /** Draws the current frame again through the filter. */
    public void applyFilter(GlFilter filter) {
        videoFilter = filter;
        refresh();
    }

    public void setForegroundFilter(VideoFilter filter) {
        foregroundFilter = filter;
    }

    public void setTransitionFilter(VideoFilter filter) {
        transitionFilter = filter;
    }

    public void refreshLayers() {
        refresh();
    }

    public void setTheme(VideoTheme theme) {
        this.theme = theme != null ? theme : VideoTheme.NONE;
    }

    public VideoTheme getTheme() {
        return theme;
    }

    /** Lays the theme's overlay picture (for the project's frame shape) over the video, or none. */
    public void loadTheme(VideoTheme theme) {
        Bitmap overlay = theme != null && theme.hasOverlay() && project != null
                ? OverlayLoader.load(getContext(), theme.getOverlayPath(project.getOrientation())) : null;
        if (overlayView == null) {
            overlayView = new ImageView(getContext());
            overlayView.setScaleType(ImageView.ScaleType.FIT_XY);
            addView(overlayView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
        overlayView.setImageBitmap(overlay);
    }
}
