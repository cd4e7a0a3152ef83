package com.video.leep.video.enlightvideo.ui.editvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ExpandableListView;

import com.video.leep.video.enlightvideo.Clicks;
import com.video.leep.video.enlightvideo.R;
import com.video.leep.video.enlightvideo.Reset;
import com.video.leep.video.enlightvideo.Screens;
import com.video.leep.video.enlightvideo.ui.soundpicker.SoundPickerFragment;
import com.video.leep.video.enlightvideo.ui.trimmusic.TrimMusicActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SoundPickerTest {
    @Before
    public void setUp() {
        Reset.statics();
        Clicks.enable();
    }

    @Test
    public void pickedTrackOpensTheTrimScreenAndItsResultClosesThePicker() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        EditorProjects.withPhotos(app, 1);
        EditVideoActivity editor = Screens.launch(EditVideoActivity.class, EditVideoActivity.createIntent(app));
        // No sound selected: the sound tool picks music to add.
        editor.onToolbarItemClicked(EditVideoActivity.TOOLBAR_SOUND);
        Screens.settle();
        SoundPickerFragment picker = (SoundPickerFragment) editor.getSupportFragmentManager()
                .findFragmentById(R.id.edit_subscreen_container);
        ExpandableListView list = picker.getView().findViewById(R.id.sound_picker_list);
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        list.expandGroup(0);
        Screens.settle();
        assertTrue(Screens.visibleTexts(list).contains("High tone"));

        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        Intent trim = shadowOf(editor).getNextStartedActivity();
        assertEquals(TrimMusicActivity.class.getName(), trim.getComponent().getClassName());
        assertEquals("sounds/Tones/High tone.wav", trim.getStringExtra(TrimMusicActivity.EXTRA_PATH));
        assertTrue(trim.getBooleanExtra(TrimMusicActivity.EXTRA_FROM_ASSETS, false));

        shadowOf(editor).receiveResult(trim, Activity.RESULT_OK, null);
        Screens.settle();
        assertNull(editor.subscreen);
    }
}
