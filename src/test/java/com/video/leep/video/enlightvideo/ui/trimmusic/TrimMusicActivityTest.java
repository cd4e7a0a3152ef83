/*
 * Drives the music-trim screen under Robolectric with a fake 10-second track. setUp clears
 * statics, saves a new project and makes it the editor session's current one, then registers the
 * track's samples, a pass-through decoder, its duration metadata and player info. One test drags
 * the lower view's end handle, turns on fade-in and presses done, then reads the single saved
 * sound back from the database. The other runs WaveformDecoder directly on the same fake samples.
 * Both rely on every shadow in setUp being keyed by the same TRACK path.
 */
package com.video.leep.video.enlightvideo.ui.trimmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.robolectric.RuntimeEnvironment;

import com.video.leep.video.enlightvideo.EditorSession;
import com.video.leep.video.enlightvideo.Clicks;
import com.video.leep.video.enlightvideo.Reset;
import com.video.leep.video.enlightvideo.Screens;
import com.video.leep.video.enlightvideo.db.DatabaseHelper;
import com.video.leep.video.enlightvideo.entity.AudioData;
import com.video.leep.video.enlightvideo.entity.VideoProject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.List;

import unnamed.WaveformDecoder;

@RunWith(RobolectricTestRunner.class)
public class TrimMusicActivityTest {
    /**
     * This one string keys every shadow registration and the intent, so all of them must agree on
     * it.
     */
    private static final String TRACK = "/sdcard/Music/song.m4a";

    private VideoProject project;

    @Before
    public void setUp() throws Exception {
        // Runs before any singleton is touched, so static state from an earlier test does not
        // carry into this one.
        Reset.statics();
        Clicks.enable();
        android.content.Context app = RuntimeEnvironment.getApplication();
        project = new VideoProject();
        // create gives the project its database id before it becomes the session's current
        // project, so a sound saved later can refer to it.
        DatabaseHelper.getInstance(app).videoProjectDao().dao().create(project);
        EditorSession.getInstance().setCurrentProject(app, project);

        // A 10 s mono track at 1 kHz whose decoded PCM rises; the decoder passes samples through.
        byte[] pcm = new byte[20000];
        // Writes 10,000 16-bit little-endian samples, low byte first, with sample i equal to 3*i.
        // The values climb from 0 to 29,997, which stays inside a short.
        for (int i = 0; i < pcm.length / 2; i++) {
            short v = (short) (i * 3);
            pcm[2 * i] = (byte) v;
            pcm[2 * i + 1] = (byte) (v >> 8);
        }
        // 1000 samples per second in one channel makes the 10,000 samples exactly 10 s, which
        // matches the 10000 ms duration given below.
        MediaFormat format = MediaFormat.createAudioFormat("audio/raw", 1000, 1);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(TRACK), format, pcm);
        // Each input buffer is copied to the output unchanged, so the waveform sees the raw rising
        // samples.
        ShadowMediaCodec.addDecoder("audio/raw", new ShadowMediaCodec.CodecConfig(4096, 4096,
                (in, out) -> out.put(in)));
        ShadowMediaMetadataRetriever.addMetadata(TRACK, MediaMetadataRetriever.METADATA_KEY_DURATION, "10000");
        // Reports a 10000 ms track with no preparation delay, so the player side agrees with the
        // retriever.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(TRACK), new ShadowMediaPlayer.MediaInfo(10000, 0));
    }

    @Test
    public void trimmedTrackWithFadeInIsAddedToTheProject() throws Exception {
        // "Song" and 2000 come back below as the saved sound's title and start time.
        TrimMusicActivity activity = Screens.launch(TrimMusicActivity.class, TrimMusicActivity.createIntent(
                RuntimeEnvironment.getApplication(), TRACK, false, "Song", 2000));
        Screens.settle();

        // Drag the end handle of the lower waveform to the middle of the track.
        TrimAudioWaveView stop = activity.mStopMusicView;
        float endX = stop.getRightHandlePosX();
        // Halfway between the handles stands for 5 s of the 10 s track, which the stop-time label
        // shows as 0:05.
        float middleX = (stop.getLeftHandlePosX() + endX) / 2;
        touch(stop, MotionEvent.ACTION_DOWN, endX);
        touch(stop, MotionEvent.ACTION_MOVE, middleX);
        touch(stop, MotionEvent.ACTION_UP, middleX);
        assertEquals("0:05", activity.mStopTimeTV.getText().toString());
        // Moving the lower view's end handle is expected to move the upper view's end handle to
        // the same x, within 0.01 px.
        assertEquals(stop.getRightHandlePosX(), activity.mStartMusicView.getRightHandlePosX(), 0.01f);

        activity.fadeInButton.performClick();
        Screens.settle();
        activity.findViewById(com.video.leep.video.enlightvideo.R.id.top_bar_done_button).performClick();

        // Exactly one row is expected, so pressing done must save the sound once.
        List<AudioData> sounds = DatabaseHelper.getInstance(activity).audioDao().queryForAll();
        assertEquals(1, sounds.size());
        AudioData sound = sounds.get(0);
        assertEquals("Song", sound.getTitle());
        assertEquals(1, sound.getType());
        assertEquals(2000, sound.getStartTime());
        assertEquals(0, sound.getOffsetStart());
        // The kept range runs from 0 to about 5000 ms. The 50 ms slack allows for the handle being
        // placed in pixels.
        assertEquals(5000, sound.getOffsetEnd(), 50);
        // Because the range starts at 0, the duration equals its end.
        assertEquals(sound.getOffsetEnd(), sound.getDuration());
        assertTrue(sound.isFadeIn());
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void waveformHasOnePeakPerSliceScaledToTheLoudest() throws Exception {
        // Asks for 4 slices over the 10000 ms track.
        float[] wave = new WaveformDecoder().decodeFile(TRACK, 10000, 4);

        // Samples rise through the track, so each quarter's peak is its last sample.
        assertEquals(4, wave.length);
        // Worked: the slice peaks are samples 2499, 4999, 7499 and 9999, with values 7497, 14997,
        // 22497 and 29997. Dividing by 29997 gives about 0.25, 0.5, 0.75 and 1.
        assertEquals(1f, wave[3], 0.001f);
        assertEquals(0.25f, wave[0], 0.01f);
        assertEquals(0.5f, wave[1], 0.01f);
    }

    /**
     * Sends one single-pointer event at half the view's height. Callers must send down, move and
     * up in that order to make a drag, and each event is recycled once it has been dispatched.
     */
    private static void touch(TrimAudioWaveView view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
