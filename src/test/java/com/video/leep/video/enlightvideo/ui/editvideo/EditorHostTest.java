/*
 * Drives the editor's subscreen hosting end to end under Robolectric. ProbeSubscreen is a bare
 * BaseFragment that keeps the player handed to onPlayerReady and counts its onClose calls. The
 * test opens it over a two-photo project and checks that it receives the editor, the preview
 * player and the chosen clip. It then closes that subscreen by applying and a second one by Back,
 * checking the editor panel and the activity state after each.
 */
package com.video.leep.video.enlightvideo.ui.editvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.video.leep.video.enlightvideo.R;
import com.video.leep.video.enlightvideo.Reset;
import com.video.leep.video.enlightvideo.Screens;
import com.video.leep.video.enlightvideo.ui.player.VideoPlayerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.BaseFragment;

@RunWith(RobolectricTestRunner.class)
public class EditorHostTest {

    /** A subscreen as the subscreens of the editor are written. */
    public static class ProbeSubscreen extends BaseFragment {
        /**
         * Set by onPlayerReady; stays null until the host hands over a player.
         */
        VideoPlayerView readyPlayer;
        /**
         * Counts onClose calls so the test can prove the subscreen was closed exactly once.
         */
        int closed;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new FrameLayout(inflater.getContext());
        }

        @Override
        protected String getTitle() {
            return "Probe";
        }

        @Override
        protected void onPlayerReady(VideoPlayerView player) {
            readyPlayer = player;
        }

        @Override
        protected void onClose() {
            closed++;
            // Calls through so the base class's own closing still runs after the count.
            super.onClose();
        }
    }

    @Before
    public void setUp() {
        // Called before each test so every test starts from the same Reset state.
        Reset.statics();
    }

    @Test
    public void aSubscreenGetsThePlayerAndTheClipAndClosesBackToTheEditor() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        EditorProjects.withPhotos(app, 2);
        EditVideoActivity editor = Screens.launch(EditVideoActivity.class, EditVideoActivity.createIntent(app));

        ProbeSubscreen probe = new ProbeSubscreen();
        // Index 1 picks the second of the two photo clips; the check below compares against
        // presenter.clips.get(1), so the index and the clip list must line up.
        BaseFragment.setClipArgument(probe, 1);
        editor.showSubscreen(probe);
        // Settles first, since the assertions below read what the subscreen receives after it is
        // shown.
        Screens.settle();
        assertSame(editor.previewPlayer, probe.readyPlayer);
        assertSame(editor, probe.getEditor());
        assertEquals(editor.presenter.clips.get(1).getId(), probe.getEditedClip().getId());
        assertTrue(Screens.visibleTexts(editor.getWindow().getDecorView()).contains("Probe"));
        assertEquals(View.GONE, editor.findViewById(R.id.edit_editor_panel).getVisibility());

        // Applying reloads the project and closes the subscreen.
        probe.finishEdit();
        assertEquals(1, probe.closed);
        assertNull(editor.getSupportFragmentManager().findFragmentById(R.id.edit_subscreen_container));
        assertEquals(View.VISIBLE, editor.findViewById(R.id.edit_editor_panel).getVisibility());
        // Trip is the title EditorProjects gives the project, so seeing it proves the editor's own
        // screen is back.
        assertTrue(Screens.visibleTexts(editor.getWindow().getDecorView()).contains("Trip"));

        // Back gives up an open subscreen instead of leaving the editor.
        ProbeSubscreen second = new ProbeSubscreen();
        // Shown without a clip argument and without settling; Back must still close it.
        editor.showSubscreen(second);
        editor.onBackPressed();
        assertEquals(1, second.closed);
        assertNull(editor.subscreen);
        // Back used up the open subscreen, so the activity itself must stay open.
        assertFalse(editor.isFinishing());
    }
}
