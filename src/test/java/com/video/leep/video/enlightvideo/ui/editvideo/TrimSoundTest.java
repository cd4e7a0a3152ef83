/*
 * Checks that the sound tool opens the trim screen for the project's selected sound and saves the
 * trim. setUp registers a ten-second mono track at TRACK with the extractor, decoder and metadata
 * shadows, so the waveform can be drawn. The test stores an AudioData row and makes it the
 * editor's edited item before opening the sound tool. It then moves the start by two steps, drags
 * the end handle and turns on fade-out before Done. The saved row must show the new offsets and a
 * duration derived from them, while its start time and fade-in stay as they were.
 */
package com.video.leep.video.enlightvideo.ui.editvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.video.leep.video.enlightvideo.EditorSession;
import com.video.leep.video.enlightvideo.R;
import com.video.leep.video.enlightvideo.Clicks;
import com.video.leep.video.enlightvideo.Reset;
import com.video.leep.video.enlightvideo.Screens;
import com.video.leep.video.enlightvideo.db.DatabaseHelper;
import com.video.leep.video.enlightvideo.entity.AudioData;
import com.video.leep.video.enlightvideo.entity.VideoProject;
import com.video.leep.video.enlightvideo.ui.trimmusic.TrimAudioWaveView;
import com.video.leep.video.enlightvideo.ui.trimsound.TrimSoundFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class TrimSoundTest {
    /**
     * The same path is used as the key for the extractor track, the metadata and the stored
     * sound's file.
     */
    private static final String TRACK = "/sdcard/Music/voice.m4a";

    @Before
    public void setUp() {
        Reset.statics();
        Clicks.enable();
        // 20000 bytes of 16-bit mono PCM at 1000 Hz are 10000 samples, which is ten seconds,
        // matching the 10000 ms duration given to the retriever.
        MediaFormat format = MediaFormat.createAudioFormat("audio/raw", 1000, 1);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(TRACK), format, new byte[20000]);
        ShadowMediaCodec.addDecoder("audio/raw", new ShadowMediaCodec.CodecConfig(4096, 4096, (in, out) -> out.put(in)));
        ShadowMediaMetadataRetriever.addMetadata(TRACK, MediaMetadataRetriever.METADATA_KEY_DURATION, "10000");
    }

    @Test
    public void selectedSoundIsTrimmedWithStepsAndFadeOut() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        VideoProject project = EditorProjects.withPhotos(app, 2);
        AudioData sound = new AudioData();
        sound.setProject(project);
        sound.setFile(TRACK);
        // Offsets of 1000 and 5000 ms in a 10000 ms track put the handles at 0.1 and 0.5, and the
        // start label at 0:01. The duration of 4000 equals the end offset minus the start offset.
        sound.setStartTime(500);
        sound.setOffsetStart(1000);
        sound.setOffsetEnd(5000);
        sound.setDuration(4000);
        DatabaseHelper.getInstance(app).audioDao().create(sound);

        EditVideoActivity editor = Screens.launch(EditVideoActivity.class, EditVideoActivity.createIntent(app));
        // Making the sound the edited item is what makes the sound tool open the trim screen
        // rather than the picker.
        editor.presenter.setEditedItem(sound);
        editor.onToolbarItemClicked(EditVideoActivity.TOOLBAR_SOUND);
        Screens.settle();
        TrimSoundFragment trim = (TrimSoundFragment) editor.getSupportFragmentManager()
                .findFragmentById(R.id.edit_subscreen_container);
        View root = trim.getView();

        // The screen trims the sound of the id it was opened with.
        assertEquals(sound.getId(), EditorSession.getInstance().getAudioData().getId());
        TrimAudioWaveView wave = root.findViewById(R.id.trim_song_audio_wave_view);
        // The waveform loads in the background, so up to ten settle passes are made until it has a
        // selection.
        for (int i = 0; i < 10 && !wave.hasSelection(); i++) Screens.settle();
        assertEquals(0.1f, wave.getLeftHandlePosInPercents(), 0.001f);
        assertEquals(0.5f, wave.getRightHandlePosInPercents(), 0.001f);
        assertEquals("0:01", ((android.widget.TextView) root.findViewById(R.id.trim_song_start_time_text_view)).getText());

        // Two steps forward move the start by 2 x 30 ms; then the end handle is dragged to 0.8.
        View next = root.findViewById(R.id.trim_song_next_value_button);
        // Each DOWN and UP pair is one step on the next-value button. Two steps take the start
        // from 1000 to 1060 ms, which is asserted below within 1 ms.
        touch(next, MotionEvent.ACTION_DOWN, 1, 1);
        touch(next, MotionEvent.ACTION_UP, 1, 1);
        touch(next, MotionEvent.ACTION_DOWN, 1, 1);
        touch(next, MotionEvent.ACTION_UP, 1, 1);
        float y = wave.getHeight() / 2f;
        // track is the pixel width of the whole timeline: the handle gap in pixels divided by the
        // handle gap as a fraction. For example, handles 400 px apart at 0.1 and 0.5 give 1000 px,
        // so adding 0.3 of it moves the end to 0.8, which is 8000 ms.
        float track = (wave.getRightHandlePosX() - wave.getLeftHandlePosX())
                / (wave.getRightHandlePosInPercents() - wave.getLeftHandlePosInPercents());
        float target = wave.getRightHandlePosX() + 0.3f * track;
        touch(wave, MotionEvent.ACTION_DOWN, wave.getRightHandlePosX(), y);
        touch(wave, MotionEvent.ACTION_MOVE, target, y);
        touch(wave, MotionEvent.ACTION_UP, target, y);
        Screens.settle();
        root.findViewById(R.id.trim_song_fade_out_toggle_button).performClick();
        Screens.settle();
        root.findViewById(R.id.edit_subscreen_done_button).performClick();
        Screens.settle();

        assertNull(editor.subscreen);
        AudioData saved = DatabaseHelper.getInstance(app).audioDao().queryForId(sound.getId());
        assertEquals(1060, saved.getOffsetStart(), 1);
        // The 60 ms tolerance allows for the dragged end not landing exactly on 0.8.
        assertEquals(8000, saved.getOffsetEnd(), 60);
        // The duration must be saved as end minus start, not kept at its old 4000 ms.
        assertEquals(saved.getOffsetEnd() - saved.getOffsetStart(), saved.getDuration());
        assertTrue(saved.isFadeOut());
        assertFalse(saved.isFadeIn());
        // Trimming changes only the offsets and fades, so the sound's place in the project stays
        // at 500 ms.
        assertEquals(500, saved.getStartTime());
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
