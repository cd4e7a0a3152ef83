/*
 * Covers export through SaveVideoTask and MovieCreator against the Robolectric database. prepare
 * sets the length cap and bitrate from the record mode. buildPlan lays clips and sounds on a
 * timeline that is cut at the cap. start runs the export in the background and reports progress
 * and lifecycle events to the listeners set beforehand. Tests reload the project with findById
 * after adding children so its lists include them, and awaitDone pumps queued work until the
 * callback reports done.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.video.leep.video.enlightvideo.Reset;
import com.video.leep.video.enlightvideo.Screens;
import com.video.leep.video.enlightvideo.db.DatabaseHelper;
import com.video.leep.video.enlightvideo.entity.AudioData;
import com.video.leep.video.enlightvideo.entity.VideoClip;
import com.video.leep.video.enlightvideo.entity.VideoProject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SaveVideoTaskTest {
    private Application app;
    private DatabaseHelper db;

    @Before
    public void setUp() {
        Reset.statics();
        app = RuntimeEnvironment.getApplication();
        db = DatabaseHelper.getInstance(app);
    }

    private VideoProject project() throws Exception {
        VideoProject project = new VideoProject();
        db.videoProjectDao().dao().create(project);
        return project;
    }

    /**
     * The clip has no file. Its order, not when it was inserted, decides its place on the
     * timeline.
     */
    private void clip(VideoProject project, int order, int type, int duration) throws Exception {
        VideoClip clip = new VideoClip();
        clip.setProject(project);
        clip.setOrder(order);
        clip.setType(type);
        clip.setDuration(duration);
        db.videoClipDao().create(clip);
    }

    /**
     * start and duration are in milliseconds on the project's timeline.
     */
    private void sound(VideoProject project, String file, int start, int duration) throws Exception {
        AudioData sound = new AudioData();
        sound.setProject(project);
        sound.setFile(file);
        sound.setStartTime(start);
        sound.setDuration(duration);
        db.audioDao().create(sound);
    }

    /**
     * Every task in these tests uses landscape framing.
     */
    private SaveVideoTask task(VideoProject project, int mode, ExportOptions options) {
        return new SaveVideoTask(app, project, mode, options, ExportOptions.FrameShape.LANDSCAPE);
    }

    @Test
    public void recordModesCapTheLengthAndModeSixTheBitrate() throws Exception {
        VideoProject project = project();
        ExportOptions options = new ExportOptions();

        SaveVideoTask snap = task(project, 6, options);
        snap.prepare();
        // Mode 6 caps exports at 10000 ms and 3,000,000 bits per second, whatever the options say.
        assertEquals(10000, snap.getMovieCreator().getMaxDuration());
        assertEquals(3000000, snap.getMovieCreator().getBitrate());

        SaveVideoTask story = task(project, 0, options);
        story.prepare();
        // Mode 0 caps at 60000 ms but keeps the options' bitrate.
        assertEquals(60000, story.getMovieCreator().getMaxDuration());
        assertEquals(options.getBitrate(), story.getMovieCreator().getBitrate());

        SaveVideoTask limited = task(project, 6, options);
        // The limit is set before prepare and replaces mode 6's 10000 ms cap with 15000.
        limited.setTimeLimit(15000);
        limited.prepare();
        assertEquals(15000, limited.getMovieCreator().getMaxDuration());

        SaveVideoTask full = task(project, 1, options);
        full.prepare();
        // A cap of 0 stands for no length limit in mode 1.
        assertEquals(0, full.getMovieCreator().getMaxDuration());
    }

    @Test
    public void planPutsClipsInOrderAndCutsClipsAndSoundsAtTheCap() throws Exception {
        VideoProject project = project();
        // Clips are inserted in the order 2, 0, 1, so the plan has to sort them by order.
        clip(project, 2, VideoClip.TYPE_VIDEO, 6000);
        clip(project, 0, VideoClip.TYPE_VIDEO, 4000);
        clip(project, 1, VideoClip.TYPE_TRANSITION, 1000);
        sound(project, "late.m4a", 9000, 5000);
        sound(project, "music.m4a", 0, 20000);
        sound(project, "after.m4a", 10000, 1000);
        project = db.videoProjectDao().findById(project.getId());

        MovieCreator creator = new MovieCreator(project);
        // The 11000 ms of clips is capped at 10000.
        creator.setMaxDuration(10000);
        MovieCreator.Plan plan = creator.buildPlan();

        assertEquals(10000, plan.duration);
        List<String> clips = new ArrayList<>();
        for (MovieCreator.Span span : plan.clips) {
            clips.add(((VideoClip) span.item).getOrder() + ":" + span.start + "-" + span.end);
        }
        // The transition overlaps the cut at 4 s; the last clip starts there and is cut at 10 s.
        assertEquals("[0:0-4000, 1:3500-4500, 2:4000-10000]", clips.toString());
        List<String> sounds = new ArrayList<>();
        for (MovieCreator.Span span : plan.sounds) {
            sounds.add(((AudioData) span.item).getFile() + ":" + span.start + "-" + span.end);
        }
        // Worked: music is cut from 0-20000 to 0-10000 and late from 9000-14000 to 9000-10000.
        // after starts at the cap and is left out. The list is ordered by start, not by insertion.
        assertEquals("[music.m4a:0-10000, late.m4a:9000-10000]", sounds.toString());
        // For a default project the plan expects a watermark and no overlay file.
        assertTrue(plan.watermark);
        assertNull(plan.overlayPath);
    }

    @Test
    public void progressRunsToTheEndAndCancelStopsBeforeRendering() throws Exception {
        VideoProject project = project();
        clip(project, 0, VideoClip.TYPE_VIDEO, 2000);
        project = db.videoProjectDao().findById(project.getId());

        List<Integer> progress = new ArrayList<>();
        List<String> events = new ArrayList<>();
        SaveVideoTask task = task(project, 1, new ExportOptions());
        task.setProgressListener(progress::add);
        task.setCallback(listener(events, null));
        task.start();
        awaitDone(events);
        // Progress is expected to begin at 0 and finish at 100.
        assertEquals(Integer.valueOf(0), progress.get(0));
        assertEquals(Integer.valueOf(100), progress.get(progress.size() - 1));
        assertNull(task.getError());
        // done is reported before success, which is why awaitDone settles once more after seeing
        // done.
        assertEquals("[start, done, success]", events.toString());

        List<String> cancelled = new ArrayList<>();
        SaveVideoTask second = task(project, 1, new ExportOptions());
        // Any progress call is recorded as "progress", so the check below can show that none came.
        second.setProgressListener(p -> cancelled.add("progress"));
        second.setCallback(listener(cancelled, second));
        second.start();
        awaitDone(cancelled);
        assertNull(second.getError());
        assertEquals("[start, done, cancel]", cancelled.toString());
        // Cancelling inside onStart ends with done then cancel, with no error and no progress
        // reported at all.
        assertFalse(cancelled.contains("progress"));
    }

    /** Lets the export's background work and its posts run until it is done (at most 10 s). */
    static void awaitDone(List<String> events) {
        // Stops after 100 passes even if done never arrives. The test's asserts then report the
        // failure.
        for (int i = 0; i < 100 && !events.contains("done"); i++) {
            Screens.settle();
        }
        // One more pass lets events queued behind done, such as success or cancel, run.
        Screens.settle();
    }

    /** Records the task's events; with a task given, cancels it as soon as it has started. */
    private SaveVideoTask.SaveListener listener(List<String> events, SaveVideoTask cancelOnStart) {
        return new SaveVideoTask.SaveListener() {
            @Override
            public void onStart() {
                events.add("start");
                // The cancel happens from inside the start callback, before any rendering.
                if (cancelOnStart != null) cancelOnStart.cancel();
            }

            @Override
            public void onSuccess(int recordMode, String path) {
                events.add("success");
            }

            @Override
            public void onDone(int recordMode, boolean showAd) {
                events.add("done");
            }

            @Override
            public void onCancel() {
                events.add("cancel");
            }
        };
    }
}
