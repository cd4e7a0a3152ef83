/*
 * Checks that picking a bundled sound in the editor's sound tool leads through TrimMusicActivity
 * to a stored AudioData row. The test first browses the picker's expandable list and captures the
 * trim intent the editor starts. It then registers the asset track with the media shadows
 * (metadata, extractor, decoder and player), so that the trim screen can read it. Finally it
 * launches that screen with the captured intent and presses Done. The trim screen's result is fed
 * back to the editor, which must then close its subscreen.
 */
package com.video.leep.video.enlightvideo.ui.editvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.widget.ExpandableListView;

import com.video.leep.video.enlightvideo.Clicks;
import com.video.leep.video.enlightvideo.R;
import com.video.leep.video.enlightvideo.Reset;
import com.video.leep.video.enlightvideo.Screens;
import com.video.leep.video.enlightvideo.db.DatabaseHelper;
import com.video.leep.video.enlightvideo.entity.AudioData;
import com.video.leep.video.enlightvideo.ui.soundpicker.SoundPickerFragment;
import com.video.leep.video.enlightvideo.ui.trimmusic.TrimMusicActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SoundPickerTest {
    @Before
    public void setUp() {
        Reset.statics();
        Clicks.enable();
    }

    @Test
    public void pickedBundledTrackIsTrimmedAndAddedToTheProject() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        EditorProjects.withPhotos(app, 1);
        EditVideoActivity editor = Screens.launch(EditVideoActivity.class, EditVideoActivity.createIntent(app));
        // No sound selected: the sound tool picks music to add.
        editor.onToolbarItemClicked(EditVideoActivity.TOOLBAR_SOUND);
        Screens.settle();
        SoundPickerFragment picker = (SoundPickerFragment) editor.getSupportFragmentManager()
                .findFragmentById(R.id.edit_subscreen_container);
        ExpandableListView list = picker.getView().findViewById(R.id.sound_picker_list);
        // The picker must offer exactly one group, which is expanded next.
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        list.expandGroup(0);
        Screens.settle();
        assertTrue(Screens.visibleTexts(list).contains("High tone"));

        // With group 0 expanded, flat position 0 is the group row and position 1 is its first
        // child. The intent assertions below expect that child to be the "High tone" track.
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        // The editor does not open the trim screen itself here; the intent it started is taken
        // from its shadow and launched by hand later.
        Intent trim = shadowOf(editor).getNextStartedActivity();
        assertEquals(TrimMusicActivity.class.getName(), trim.getComponent().getClassName());
        assertEquals("sounds/Tones/High tone.wav", trim.getStringExtra(TrimMusicActivity.EXTRA_PATH));
        assertTrue(trim.getBooleanExtra(TrimMusicActivity.EXTRA_FROM_ASSETS, false));

        // The bundled track, as the device reads it through its asset descriptor.
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
        DataSource track;
        try (AssetFileDescriptor fd = app.getAssets().openFd("sounds/Tones/High tone.wav")) {
            track = DataSource.toDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
        }
        // A duration of 4000 ms is the value expected in the saved AudioData below.
        ShadowMediaMetadataRetriever.addMetadata(track, MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        // 8000 bytes of 16-bit mono PCM at 1000 Hz are 4000 samples, which is four seconds,
        // matching the reported duration.
        ShadowMediaExtractor.addTrack(track, MediaFormat.createAudioFormat("audio/raw", 1000, 1), new byte[8000]);
        // The decoder copies each input buffer to its output unchanged, so the raw bytes pass
        // through as decoded audio.
        ShadowMediaCodec.addDecoder("audio/raw", new ShadowMediaCodec.CodecConfig(4096, 4096, (in, out) -> out.put(in)));
        // The player reports the same 4000 ms length, with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(track, new ShadowMediaPlayer.MediaInfo(4000, 0));

        TrimMusicActivity trimScreen = Screens.launch(TrimMusicActivity.class, trim);
        Screens.settle();
        trimScreen.findViewById(R.id.top_bar_done_button).performClick();
        // Exactly one sound must be stored, keeping the asset path, the 4000 ms duration and the
        // from-assets flag.
        List<AudioData> sounds = DatabaseHelper.getInstance(app).audioDao().queryForAll();
        assertEquals(1, sounds.size());
        assertEquals("sounds/Tones/High tone.wav", sounds.get(0).getFile());
        assertEquals(4000, sounds.get(0).getDuration());
        assertTrue(sounds.get(0).isFromAssets());

        // The trim screen's result code is passed back to the editor as the answer to the trim
        // intent, which is how the editor learns the pick is complete.
        shadowOf(editor).receiveResult(trim, shadowOf(trimScreen).getResultCode(), null);
        Screens.settle();
        assertNull(editor.subscreen);
    }
}
