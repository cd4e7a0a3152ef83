/*
 * Tests voice recording from the editor's voice subscreen. A shadow microphone source counts reads
 * and returns half of each buffer, and a pass-through encoder is registered for the audio type.
 * One test records, applies, and checks the raw capture file against the read count and the saved
 * sound row. The other checks that stopping, and then finishing and destroying the editor
 * mid-recording, end further reads.
 */
package com.video.leep.video.enlightvideo.ui.editvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.view.View;

import com.video.leep.video.enlightvideo.R;
import com.video.leep.video.enlightvideo.Clicks;
import com.video.leep.video.enlightvideo.Reset;
import com.video.leep.video.enlightvideo.Screens;
import com.video.leep.video.enlightvideo.db.DatabaseHelper;
import com.video.leep.video.enlightvideo.entity.AudioData;
import com.video.leep.video.enlightvideo.entity.VideoProject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaCodec;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.FileUtils;

@RunWith(RobolectricTestRunner.class)
public class RecordVoiceTest {
    /**
     * Atomic here and volatile below because the source may be called off the test thread while
     * the test thread reads the values.
     */
    private final AtomicInteger reads = new AtomicInteger();
    /** The recorder's buffer size; the microphone gives half a buffer per read. */
    private volatile int bufferSize;

    @Before
    public void setUp() {
        Reset.statics();
        Clicks.enable();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    // Each read takes about 10 ms, so a capture still running would add several
                    // reads during the 50 ms waits in the second test.
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                bufferSize = size;
                reads.incrementAndGet();
                // Half the requested size: with a 4096-byte buffer each read delivers 2048 bytes.
                return size / 2;
            }
        });
        // Both buffers are 4096 bytes; the codec copies each input buffer to its output unchanged.
        ShadowMediaCodec.addEncoder("audio/mp4a-latm", new ShadowMediaCodec.CodecConfig(4096, 4096, (in, out) -> out.put(in)));
    }

    @After
    public void tearDown() {
        // The source is a static shadow setting, so it is removed to keep it out of later tests.
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void voiceRecordedOverThePreviewIsAddedAsASound() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        VideoProject project = EditorProjects.withPhotos(app, 2);
        EditVideoActivity editor = Screens.launch(EditVideoActivity.class, EditVideoActivity.createIntent(app));
        editor.onToolbarItemClicked(EditVideoActivity.TOOLBAR_VOICE);
        Screens.settle();
        View root = editor.getSupportFragmentManager().findFragmentById(R.id.edit_subscreen_container).getView();

        View record = root.findViewById(R.id.record_voice_record_button);
        record.performClick();
        assertTrue(record.isActivated());
        Screens.settle();
        record.performClick();
        Screens.settle();
        View done = root.findViewById(R.id.edit_subscreen_done_button);
        assertTrue(done.isEnabled());
        done.performClick();
        // Applying can take several looper rounds; settles up to 10 times, stopping once the
        // subscreen is gone.
        for (int i = 0; i < 10 && editor.subscreen != null; i++) Screens.settle();

        assertNull(editor.subscreen);
        // The raw file holds exactly the bytes the microphone gave.
        File raw = new File(FileUtils.getProjectDir(project.getId()), "audiorecord.raw");
        assertTrue(reads.get() > 0);
        // One read's worth of bytes. With a 4096 buffer the chunk is 2048, and 5 reads must leave
        // 8192 or 10240 bytes: only whole chunks, with at most one read not written.
        long chunk = bufferSize / 2;
        assertEquals(0, raw.length() % chunk);
        assertTrue(raw.length() <= reads.get() * chunk);
        assertTrue(raw.length() >= (reads.get() - 1) * chunk);
        List<AudioData> sounds = DatabaseHelper.getInstance(app).audioDao().queryForAll();
        assertEquals(1, sounds.size());
        AudioData voice = sounds.get(0);
        assertEquals(3, voice.getType());
        assertEquals("Voice 1", voice.getTitle());
        assertTrue(new File(voice.getFile()).exists());
        // 44.1 kHz mono 16-bit: 88.2 bytes per millisecond.
        assertEquals(raw.length() / 88.2, voice.getDuration(), 2);
        // The sound spans its whole recording, starting at 0 and ending at its duration.
        assertEquals(0, voice.getOffsetStart());
        assertEquals(voice.getDuration(), voice.getOffsetEnd());
    }

    @Test
    public void stoppingOrLeavingEndsTheCapture() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        EditorProjects.withPhotos(app, 2);
        // An ActivityController is used so the test can drive pause, stop and destroy itself.
        ActivityController<EditVideoActivity> editor = Robolectric.buildActivity(EditVideoActivity.class, EditVideoActivity.createIntent(app)).setup();
        editor.get().onToolbarItemClicked(EditVideoActivity.TOOLBAR_VOICE);
        Screens.settle();
        View record = editor.get().findViewById(R.id.record_voice_record_button);
        record.performClick();
        Screens.settle();
        // The second click stops the capture; the read count is taken right after, with no settle
        // in between.
        record.performClick();
        // no read after the stop
        int stopped = reads.get();
        Thread.sleep(50);
        assertEquals(stopped, reads.get());

        Screens.settle();
        // A third click starts a new capture, which the teardown below must end.
        record.performClick();
        assertTrue(record.isActivated());
        Screens.settle();
        editor.get().finish();
        // Runs the lifecycle through to destroy while that capture is still running.
        editor.pause().stop().destroy();
        // the timer no longer ticks on the unbound views, and the microphone is let go
        Screens.settle();
        int left = reads.get();
        Thread.sleep(50);
        assertEquals(left, reads.get());
    }
}
