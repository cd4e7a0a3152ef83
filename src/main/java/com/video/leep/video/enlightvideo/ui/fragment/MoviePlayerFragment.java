/*
 * Plays one clip through a MediaPlayer that is built when the view is created, reading
 * clip.getFile() and preparing asynchronously, so the clip must be set before the fragment is
 * added. A TextureView hands its surface to the player whenever the surface exists. While playing,
 * a handler task polls the position every POSITION_INTERVAL ms, reports it, and enforces the range
 * end. Releasing the view releases the player and reports a stop.
 */
package com.video.leep.video.enlightvideo.ui.fragment;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.video.leep.video.enlightvideo.entity.VideoClip;
import com.video.leep.video.enlightvideo.entity.VideoProject;

import unnamed.Analytics;

/**
 * Plays one clip of a project in a range [start, end] (ms) at a chosen speed, and reports its
 * state and position to a {@link PlayerCallback}. Set the project, clip and callback before the
 * fragment is added.
 */
public class MoviePlayerFragment extends Fragment {

    public interface PlayerCallback {
        void onPlaybackStarted();

        void onPlaybackPaused();

        void onPlaybackStopped();

        void onPlaybackCompleted();

        void onPositionChanged(int position);
    }

    /** The playback speed: {@link #setSpeed} keeps it, {@link #apply} gives it to the player. */
    public class SpeedControl {
        private float speed = 1f;

        public void setSpeed(float speed) {
            this.speed = speed;
        }

        public float getSpeed() {
            return speed;
        }

        /** A paused player takes the speed when it starts again. */
        public void apply() {
            // Speed is pushed only to a playing player; play() calls applySpeed() right after
            // start(), so a stored speed reaches the player on the next start.
            if (player != null && prepared && player.isPlaying()) {
                applySpeed();
            }
        }
    }

    /** How often the position is reported while playing, ms. */
    static final int POSITION_INTERVAL = 40;

    private final SpeedControl speedControl = new SpeedControl();
    private final Handler handler = new Handler();
    private VideoProject project;
    private VideoClip clip;
    private PlayerCallback callback;
    private MediaPlayer player;
    private boolean prepared;
    private int startPosition;
    /**
     * A negative end means no end limit; every range check tests endPosition >= 0 first.
     */
    private int endPosition = -1;

    private final Runnable positionTask = new Runnable() {
        @Override
        public void run() {
            // The loop ends by not rescheduling itself once the player is paused, released or
            // unprepared.
            if (player == null || !prepared || !player.isPlaying()) {
                return;
            }
            int position = player.getCurrentPosition();
            // Because the position is polled, playback can run up to one interval past the end.
            // With range 1000–5000 and a tick at 5020, the player pauses, seeks back to 1000, and
            // reports completed, then paused.
            if (endPosition >= 0 && position >= endPosition) {
                player.pause();
                player.seekTo(startPosition);
                if (callback != null) {
                    callback.onPlaybackCompleted();
                    callback.onPlaybackPaused();
                }
                return;
            }
            if (callback != null) {
                callback.onPositionChanged(position);
            }
            // Rescheduling happens only on this path, so the loop never outlives playback.
            handler.postDelayed(this, POSITION_INTERVAL);
        }
    };

    public void setProject(VideoProject project) {
        this.project = project;
    }

    public void setClip(VideoClip clip) {
        this.clip = clip;
    }

    public void setPlayerCallback(PlayerCallback callback) {
        this.callback = callback;
    }

    public SpeedControl getSpeedControl() {
        return speedControl;
    }

    /** The player, or null before the view exists or after it is gone. */
    public MediaPlayer getPlayer() {
        return player;
    }

    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }

    public void setEndPosition(int endPosition) {
        this.endPosition = endPosition;
    }

    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    /** Plays from the current position (from the range start when outside the range). */
    public void play() {
        if (player == null || !prepared) {
            return;
        }
        int position = player.getCurrentPosition();
        // With range 1000–5000, a position of 600 or 6000 seeks to 1000 before starting; a
        // position of 3000 resumes in place.
        if (position < startPosition || (endPosition >= 0 && position >= endPosition)) {
            player.seekTo(startPosition);
        }
        player.start();
        applySpeed();
        if (callback != null) {
            callback.onPlaybackStarted();
        }
        // Removing any pending run first keeps repeated play() calls from running two polling
        // loops at once.
        handler.removeCallbacks(positionTask);
        handler.post(positionTask);
    }

    public void pause() {
        if (isPlaying()) {
            player.pause();
            handler.removeCallbacks(positionTask);
            if (callback != null) {
                callback.onPlaybackPaused();
            }
        }
    }

    private void applySpeed() {
        try {
            // getPlaybackParams() is changed only in its speed and passed back. Any exception is
            // logged rather than thrown, so play() still reports the start.
            player.setPlaybackParams(player.getPlaybackParams().setSpeed(speedControl.speed));
        } catch (Exception e) {
            Analytics.logException(e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        TextureView textureView = new TextureView(inflater.getContext());
        root.addView(textureView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                if (player != null) {
                    // The player can exist before the surface does; it then prepares without a
                    // surface and gets one here.
                    player.setSurface(new Surface(surface));
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                if (player != null) {
                    player.setSurface(null);
                }
                // Returning true lets the TextureView release the SurfaceTexture itself after the
                // player has been detached from it.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
        // The player is created only after the surface listener is set up, and each new view gets
        // a fresh player.
        createPlayer();
        return root;
    }

    private void createPlayer() {
        player = new MediaPlayer();
        player.setOnPreparedListener(mp -> {
            // Every playback method checks prepared, so calls made before this point do nothing.
            // Seeking here makes the first shown frame the range start.
            prepared = true;
            mp.seekTo(startPosition);
        });
        player.setOnCompletionListener(mp -> {
            // Reaching the file's natural end stops polling; the range-end path in positionTask
            // never gets here.
            handler.removeCallbacks(positionTask);
            if (callback != null) {
                callback.onPlaybackCompleted();
            }
        });
        try {
            player.setDataSource(clip.getFile());
            // prepareAsync() returns at once. If the data source fails, the exception is logged
            // and prepared stays false, so play() never starts.
            player.prepareAsync();
        } catch (Exception e) {
            Analytics.logException(e);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacks(positionTask);
        if (player != null) {
            // Nulling the player and resetting prepared makes every later call a no-op and makes
            // getPlayer() return null. The stop is reported only when a player was actually
            // released.
            player.release();
            player = null;
            prepared = false;
            if (callback != null) {
                callback.onPlaybackStopped();
            }
        }
    }
}
