/*
 * Exercises the editor screen with Robolectric. Most tests build two photo clips plus a 4000 ms
 * video clip, with player info and four frames registered for the video in the shadows. They then
 * drive the clip strip, the timeline, the preview and the toolbar buttons. Touches go straight to
 * views through dispatchTouchEvent, and drags settle once they end; strip reordering calls the
 * ItemTouchHelper callback directly. Assertions read the presenter, the preview player, the
 * timeline and the database. In both layouts tested, three clips and none, the strip adapter has
 * five items, the rows after the clips being empty slots.
 */
package com.video.leep.video.enlightvideo.ui.editvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MotionEvent;
import android.view.View;

import com.video.leep.video.enlightvideo.EditorSession;
import com.video.leep.video.enlightvideo.R;
import com.video.leep.video.enlightvideo.Reset;
import com.video.leep.video.enlightvideo.Screens;
import com.video.leep.video.enlightvideo.db.DatabaseHelper;
import com.video.leep.video.enlightvideo.entity.AudioData;
import com.video.leep.video.enlightvideo.entity.SubtitleData;
import com.video.leep.video.enlightvideo.entity.VideoClip;
import com.video.leep.video.enlightvideo.entity.VideoFrame;
import com.video.leep.video.enlightvideo.entity.VideoProject;
import com.video.leep.video.enlightvideo.ui.common.widget.VideoTimelineView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class EditVideoActivityTest {
    /**
     * Both fields are set in setUp after the statics are reset, so each test uses a fresh helper.
     */
    private Context app;
    private DatabaseHelper db;

    @Before
    public void setUp() {
        Reset.statics();
        app = RuntimeEnvironment.getApplication();
        db = DatabaseHelper.getInstance(app);
    }

    /** Two photos (2 s each) and a video of 4 s, which the shadows play and read frames of. */
    private VideoProject project() throws Exception {
        VideoProject project = EditorProjects.withPhotos(app, 2);
        String video = EditorProjects.photo(app, "clip.mp4", 5);
        DataSource source = DataSource.toDataSource(video);
        // The video is registered as 4000 ms long with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(4000, 0));
        // Frame times are in microseconds, hence t * 1000L, giving four frames at 0, 1, 2 and 3 s.
        for (int t = 0; t < 4000; t += 1000) {
            ShadowMediaMetadataRetriever.addFrame(source, t * 1000L, Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888));
        }
        // Order 2 places the video after the two photos.
        EditorProjects.addClip(app, project, 2, VideoClip.TYPE_VIDEO, video, 4000);
        db.videoProjectDao().dao().refresh(project);
        return project;
    }

    /**
     * The intent names no project, so the editor opens whatever the session holds at that moment.
     */
    private EditVideoActivity open() {
        return Screens.launch(EditVideoActivity.class, EditVideoActivity.createIntent(app));
    }

    /**
     * A single event whose down and event times are the same, recycled once it has been
     * dispatched.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void drag(View view, float fromX, float toX, float y) {
        // A first short step passes the touch slop, then the drag goes on to toX.
        touch(view, MotionEvent.ACTION_DOWN, fromX, y);
        // signum keeps the 12 px first step in the drag's direction: from 100 towards 40 it moves
        // to 88 first.
        touch(view, MotionEvent.ACTION_MOVE, fromX + Math.signum(toX - fromX) * 12, y);
        touch(view, MotionEvent.ACTION_MOVE, toX, y);
        touch(view, MotionEvent.ACTION_UP, toX, y);
        Screens.settle();
    }

    /**
     * Adapter rows past the clips are empty slots, so pos may point at a slot with no clip.
     */
    private View slot(EditVideoActivity editor, int pos) {
        return editor.clipsRecyclerView.findViewHolderForAdapterPosition(pos).itemView;
    }

    /**
     * Clicks the given button of the latest AlertDialog and lets the result run.
     */
    private static void answer(int button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        Screens.settle();
    }

    @Test
    public void opensTheProjectWithItsStripTimelineAndPreviewInStep() throws Exception {
        VideoProject project = project();
        EditVideoActivity editor = open();

        assertEquals(3, editor.clipsAdapter.getClipCount());
        // Three clips and two empty slots make five adapter items.
        assertEquals(5, editor.clipsRecyclerView.getAdapter().getItemCount());
        VideoTimelineView timeline = editor.videoTimelineView;
        // Eight frames: two for each photo and four for the 4 s video.
        assertEquals(2 + 2 + 4, timeline.getFrames().size());
        assertEquals(project.getClipList().get(0).getId(), editor.previewPlayer.getCurrentClip().getId());

        // Scrolling the timeline 5 s in moves the preview 1 s into the video clip.
        float y = timeline.getHeight() / 4f;
        // Dragging from the right edge leftwards by 5000 ms of timeline: the photos take 2 + 2 = 4
        // s, so the preview lands 5 − 4 = 1 s into the video, within 60 ms.
        drag(timeline, timeline.getWidth() - 1, timeline.getWidth() - 1 - timeline.timeToPosition(5000), y);
        assertEquals(VideoClip.TYPE_VIDEO, editor.previewPlayer.getCurrentClip().getType());
        assertEquals(1000, editor.previewPlayer.getCurrentTime(), 60);

        // A drag over the preview scrubs back; a tap there plays.
        View preview = editor.previewTouchArea;
        // Dragging the preview right by 4000 ms of timeline scrubs back into the first clip.
        drag(preview, 10, 10 + timeline.timeToPosition(4000), 10);
        assertEquals(project.getClipList().get(0).getId(), editor.previewPlayer.getCurrentClip().getId());
        // The absolute time before playback starts is the reference for the timeline check below.
        long start = editor.previewPlayer.getAbsoluteCurrentTime();
        touch(preview, MotionEvent.ACTION_DOWN, 10, 10);
        touch(preview, MotionEvent.ACTION_UP, 10, 10);
        assertTrue(editor.previewPlayer.isPlaying());
        // A photo shows for its duration, then the next clip plays; the timeline follows.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertEquals(project.getClipList().get(1).getId(), editor.previewPlayer.getCurrentClip().getId());
        assertTrue(editor.previewPlayer.isPlaying());
        assertEquals(timeline.timeToPosition(start + 1500), timeline.getPosition(), timeline.timeToPosition(100));
    }

    @Test
    public void withoutAProjectTheEditorClosesAndAnEmptyProjectShowsEmptySlots() throws Exception {
        // Right after the reset no project is set, so the editor finishes at once.
        assertTrue(open().isFinishing());

        // A stored project with no clips still opens the editor, with no selection and no timeline
        // frames.
        VideoProject empty = new VideoProject();
        db.videoProjectDao().dao().create(empty);
        EditorSession.getInstance().setCurrentProject(app, empty);
        EditVideoActivity editor = open();
        assertFalse(editor.isFinishing());
        assertEquals(0, editor.clipsAdapter.getClipCount());
        assertEquals(5, editor.clipsRecyclerView.getAdapter().getItemCount());
        assertNull(editor.presenter.getSelectedClip());
        assertEquals(0, editor.videoTimelineView.getFrames().size());
        // Tapping an empty slot selects nothing.
        slot(editor, 0).findViewById(R.id.edit_clip_item_image_view).performClick();
        Screens.settle();
        assertNull(editor.presenter.getSelectedClip());
        assertNull(editor.previewPlayer.getCurrentClip());
    }

    @Test
    public void tappingAClipSelectsItAndTappingAgainShowsItsAction() throws Exception {
        VideoProject project = project();
        EditVideoActivity editor = open();

        // Slot 2 is the video; selecting it moves the preview to it and the timeline to 4000 ms,
        // where it starts after the two 2 s photos, within half a pixel.
        slot(editor, 2).findViewById(R.id.edit_clip_item_image_view).performClick();
        Screens.settle();
        VideoClip video = project.getClipList().get(2);
        assertEquals(video.getId(), editor.presenter.getSelectedClip().getId());
        assertEquals(video.getId(), editor.previewPlayer.getCurrentClip().getId());
        assertEquals(editor.videoTimelineView.timeToPosition(4000), editor.videoTimelineView.getPosition(), 0.5f);
        assertEquals(View.VISIBLE, slot(editor, 2).findViewById(R.id.edit_clip_item_outline_view).getVisibility());

        // A second tap on the already selected clip shows its action icon and keeps the same
        // selection.
        slot(editor, 2).findViewById(R.id.edit_clip_item_image_view).performClick();
        Screens.settle();
        assertEquals(View.VISIBLE, slot(editor, 2).findViewById(R.id.edit_clip_item_action_icon_image_view).getVisibility());
        assertEquals(video.getId(), editor.presenter.getSelectedClip().getId());
    }

    @Test
    public void draggingAClipSavesTheNewClipOrder() throws Exception {
        VideoProject project = project();
        List<VideoClip> before = project.getClipList();
        EditVideoActivity editor = open();

        RecyclerView strip = editor.clipsRecyclerView;
        RecyclerView.ViewHolder first = strip.findViewHolderForAdapterPosition(0);
        RecyclerView.ViewHolder third = strip.findViewHolderForAdapterPosition(2);
        // The ItemTouchHelper drag is played through its callback: start a drag on row 0, move it
        // onto row 2, then clear the view, which is where the new order is expected to be saved.
        editor.touchCallback.onSelectedChanged(first, ItemTouchHelper.ACTION_STATE_DRAG);
        editor.touchCallback.onMove(strip, first, third);
        editor.touchCallback.clearView(strip, first);
        Screens.settle();

        // The project is reloaded so the order comes from the database: 1, 2, 0.
        project.refresh();
        List<VideoClip> after = project.getClipList();
        assertEquals(before.get(1).getId(), after.get(0).getId());
        assertEquals(before.get(2).getId(), after.get(1).getId());
        assertEquals(before.get(0).getId(), after.get(2).getId());
        // The moved clip stays selected in its new place; placeholders do not move.
        assertEquals(before.get(0).getId(), editor.presenter.getSelectedClip().getId());
        // Row 3 is an empty slot, and its movement flags of 0 mean it cannot be dragged.
        assertEquals(0, editor.touchCallback.getMovementFlags(strip, strip.findViewHolderForAdapterPosition(3)));
    }

    @Test
    public void duplicatingAndFlippingTheSelectedClip() throws Exception {
        VideoProject project = project();
        VideoClip first = project.getClipList().get(0);
        String firstFrame = first.getKeyFrame().getFile();
        EditVideoActivity editor = open();

        // Duplicating the first clip inserts a new clip right after it with the same file and two
        // frames, pushes the last clip to order 3 and selects the copy.
        editor.findViewById(R.id.edit_clip_duplicate_button).performClick();
        Screens.settle();
        project.refresh();
        List<VideoClip> clips = project.getClipList();
        assertEquals(4, clips.size());
        VideoClip copy = clips.get(1);
        assertNotEquals(first.getId(), copy.getId());
        assertEquals(first.getFile(), copy.getFile());
        assertEquals(2, copy.getFrameList().size());
        assertEquals(3, clips.get(3).getOrder());
        assertEquals(4, editor.clipsAdapter.getClipCount());
        assertEquals(copy.getId(), editor.presenter.getSelectedClip().getId());

        // The flip acts on the selected copy, which is reloaded from the DAO; its key frame file
        // must differ from the original's, and the original stays unflipped.
        editor.findViewById(R.id.edit_clip_flip_button).performClick();
        Screens.settle();
        VideoClip flipped = db.videoClipDao().queryForId(copy.getId());
        db.videoClipDao().refresh(flipped);
        assertTrue(flipped.isFlipped());
        VideoFrame frame = flipped.getKeyFrame();
        assertNotEquals(firstFrame, frame.getFile());
        assertFalse(db.videoClipDao().queryForId(first.getId()).isFlipped());
    }

    @Test
    public void aTextBubbleIsMovedSavedAndRemoved() throws Exception {
        VideoProject project = project();
        // A subtitle running from 1000 to 3000 ms.
        SubtitleData subtitle = new SubtitleData();
        subtitle.setProject(project);
        subtitle.setText("Hello");
        subtitle.setStartTime(1000);
        subtitle.setDuration(2000);
        db.textDao().create(subtitle);
        EditVideoActivity editor = open();
        VideoTimelineView timeline = editor.videoTimelineView;
        assertEquals(1, timeline.getBubbles().size());

        // The bubble row is below the frames; at position 0 the strip starts mid-view.
        float bubbleY = timeline.getHeight() - 4;
        // Centre plus 1500 ms hits the middle of the bubble; dragging by 2000 ms more moves its
        // start to 3000 ms, within 50 ms.
        float bubbleX = timeline.getWidth() / 2f + timeline.timeToPosition(1500);
        drag(timeline, bubbleX, bubbleX + timeline.timeToPosition(2000), bubbleY);
        assertEquals(3000, db.textDao().queryForId(subtitle.getId()).getStartTime(), 50);

        // The text bar saves a text.
        editor.onSubtitleChanged(subtitle, 500, 1500, true, true, true);
        Screens.settle();
        SubtitleData saved = db.textDao().queryForId(subtitle.getId());
        assertEquals(500, saved.getStartTime());
        assertEquals(1500, saved.getDuration());

        // Tapping the bubble makes it the edited item; Remove deletes it.
        float tapX = timeline.getWidth() / 2f + timeline.timeToPosition(1000);
        touch(timeline, MotionEvent.ACTION_DOWN, tapX, bubbleY);
        touch(timeline, MotionEvent.ACTION_UP, tapX, bubbleY);
        Screens.settle();
        assertTrue(timeline.getBubbles().get(0).isActive());
        editor.findViewById(R.id.edit_item_remove_button).performClick();
        Screens.settle();
        assertNull(db.textDao().queryForId(subtitle.getId()));
        assertEquals(0, timeline.getBubbles().size());
    }

    @Test
    public void aSoundIsRemovedFromTheProjectAndThePreview() throws Exception {
        VideoProject project = project();
        // A sound from 0 to 3000 ms, which the preview player is expected to hold as its single
        // sound.
        AudioData sound = new AudioData();
        sound.setProject(project);
        sound.setStartTime(0);
        sound.setDuration(3000);
        db.audioDao().create(sound);
        EditVideoActivity editor = open();
        VideoTimelineView timeline = editor.videoTimelineView;
        assertEquals(1, editor.previewPlayer.getSounds().size());

        // A tap at 1000 ms in the bubble row, inside the sound's span, makes it the item that
        // Remove acts on.
        float tapX = timeline.getWidth() / 2f + timeline.timeToPosition(1000);
        touch(timeline, MotionEvent.ACTION_DOWN, tapX, timeline.getHeight() - 4);
        touch(timeline, MotionEvent.ACTION_UP, tapX, timeline.getHeight() - 4);
        Screens.settle();
        editor.findViewById(R.id.edit_item_remove_button).performClick();
        Screens.settle();
        assertNull(db.audioDao().queryForId(sound.getId()));
        assertEquals(0, editor.previewPlayer.getSounds().size());
        assertEquals(0, timeline.getBubbles().size());
    }

    @Test
    public void discardingPutsTheProjectBackAndLeaves() throws Exception {
        VideoProject project = project();
        int firstId = project.getClipList().get(0).getId();
        EditVideoActivity editor = open();
        // A duplicate and a flip are made so that discarding has changes to put back.
        editor.findViewById(R.id.edit_clip_duplicate_button).performClick();
        Screens.settle();
        editor.findViewById(R.id.edit_clip_flip_button).performClick();
        Screens.settle();

        editor.findViewById(R.id.edit_discard_button).performClick();
        // The negative answer keeps the editor open; the positive one finishes it and puts back
        // three clips, the first one unflipped and with its original id.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(editor.isFinishing());
        editor.findViewById(R.id.edit_discard_button).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(editor.isFinishing());
        project.refresh();
        assertEquals(3, project.getClipList().size());
        assertFalse(project.getClipList().get(0).isFlipped());
        assertEquals(firstId, project.getClipList().get(0).getId());

        // Back asks before leaving.
        EditVideoActivity again = open();
        again.onBackPressed();
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(again.isFinishing());
        again.onBackPressed();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(again.isFinishing());
    }
}
