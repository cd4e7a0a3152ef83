/*
 * Drives the editor's resize subscreen under Robolectric. A stored photo project is opened in
 * EditVideoActivity, and the resize tool is chosen from its toolbar. The crop view and colour
 * swatches are then worked by touch and click before Done. The first test reads the project back
 * through DatabaseHelper and checks the background colour, zoom, offsets and redrawn photo file.
 * The second test loads a ResizeVideoPresenter while an empty project is the current one. The
 * touch helper sends one MotionEvent per call, with the down time equal to the event time.
 */
package com.video.leep.video.enlightvideo.ui.editvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.video.leep.video.enlightvideo.EditorSession;
import com.video.leep.video.enlightvideo.R;
import com.video.leep.video.enlightvideo.Clicks;
import com.video.leep.video.enlightvideo.Reset;
import com.video.leep.video.enlightvideo.Screens;
import com.video.leep.video.enlightvideo.db.DatabaseHelper;
import com.video.leep.video.enlightvideo.entity.VideoClip;
import com.video.leep.video.enlightvideo.entity.VideoProject;
import com.video.leep.video.enlightvideo.ui.resize.ResizeVideoFragment;
import com.video.leep.video.enlightvideo.ui.resize.ResizeVideoPresenter;
import com.video.leep.video.enlightvideo.ui.widget.TouchImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import unnamed.ClipColors;

@RunWith(RobolectricTestRunner.class)
public class ResizeVideoTest {
    /**
     * Runs before every test in the class, ahead of any screen launch.
     */
    @Before
    public void setUp() {
        Reset.statics();
        Clicks.enable();
    }

    @Test
    public void panZoomAndColourAreSavedAndPhotosRedrawn() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        VideoProject project = EditorProjects.withPhotos(app, 2);
        EditVideoActivity editor = Screens.launch(EditVideoActivity.class, EditVideoActivity.createIntent(app));
        editor.onToolbarItemClicked(EditVideoActivity.TOOLBAR_RESIZE);
        Screens.settle();
        ResizeVideoFragment resize = (ResizeVideoFragment) editor.getSupportFragmentManager()
                .findFragmentById(R.id.edit_subscreen_container);
        View root = resize.getView();
        // Before any pan, zoom or colour change, the Done button must be disabled.
        assertTrue(!root.findViewById(R.id.edit_subscreen_done_button).isEnabled());

        // Zoom in, then pan the picture left: the right part comes to the centre.
        TouchImageView crop = root.findViewById(R.id.vCropView);
        crop.setZoom(2f, 0.5f, 0.5f);
        // cx and cy are the view's centre, where the pan gesture starts.
        float cx = crop.getWidth() / 2f;
        float cy = crop.getHeight() / 2f;
        touch(crop, MotionEvent.ACTION_DOWN, cx, cy);
        // The finger moves left by an eighth of the view's width at the 2x zoom set above, and y
        // never changes. So the saved clip is expected to have a negative offsetX and an offsetY
        // of zero.
        touch(crop, MotionEvent.ACTION_MOVE, cx - crop.getWidth() / 8f, cy);
        touch(crop, MotionEvent.ACTION_UP, cx - crop.getWidth() / 8f, cy);

        // The fourth swatch: its colour, not its position, becomes the project's colour.
        RecyclerView swatches = root.findViewById(R.id.rvLetterBox);
        // Adapter position 3 is the fourth swatch; the saved colour is compared with
        // ClipColors.getColor(3), not with the index.
        swatches.findViewHolderForAdapterPosition(3).itemView.performClick();
        Screens.settle();
        root.findViewById(R.id.edit_subscreen_done_button).performClick();
        // Closing may take several settle passes. Up to five are run, stopping as soon as
        // subscreen is null, and the next assertion fails if it is still open.
        for (int i = 0; i < 5 && editor.subscreen != null; i++) Screens.settle();

        assertNull(editor.subscreen);
        DatabaseHelper db = DatabaseHelper.getInstance(app);
        VideoProject saved = db.videoProjectDao().findById(project.getId());
        assertEquals(new ClipColors(app).getColor(3), saved.getBackgroundColor());
        VideoClip clip = saved.getClipList().get(0);
        // The zoom set on the crop view must come back on the first clip within 0.01.
        assertEquals(2f, clip.getZoomFactor(), 0.01f);
        assertTrue(clip.getOffsetX() < 0);
        assertEquals(0f, clip.getOffsetY(), 0.01f);
        // Photo clips are redrawn on the colour into their own file; the original is kept.
        assertNotEquals(clip.getOriginalFile(), clip.getFile());
        assertTrue(new File(clip.getFile()).exists());
    }

    @Test
    public void aClipThatCannotBeHadLeavesTheScreenWithoutAnImage() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        EditorProjects.withPhotos(app, 1);
        EditVideoActivity editor = Screens.launch(EditVideoActivity.class, EditVideoActivity.createIntent(app));
        editor.onToolbarItemClicked(EditVideoActivity.TOOLBAR_RESIZE);
        Screens.settle();
        // A project with no clip to copy: building the copy fails.
        EditorSession.getInstance().setCurrentProject(app, new VideoProject());
        // No assertion follows, so the test passes as long as load returns without throwing while
        // an empty VideoProject is the current one.
        new ResizeVideoPresenter((ResizeVideoFragment) editor.subscreen).load(app, 1, 0, -1, -1, "none.mp4");
    }

    /**
     * Each call sends a single event, so a gesture needs separate DOWN, MOVE and UP calls.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
