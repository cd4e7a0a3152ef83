/*
 * Checks TrimVideoPresenter's static edit rules without any screen. keptRanges turns an edit mode,
 * a selected start and end, and the clip length into the pieces that survive. isTooShort rejects a
 * result; the asserts fit a rule that each kept piece must last at least 1000 ms. applyRanges
 * writes the kept pieces back as clips of a saved project. The second test stores a two-clip
 * project first, so it can check that one clip is replaced and the other follows.
 */
package com.video.leep.video.enlightvideo.ui.trimvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.video.leep.video.enlightvideo.Reset;
import com.video.leep.video.enlightvideo.db.DatabaseHelper;
import com.video.leep.video.enlightvideo.entity.VideoClip;
import com.video.leep.video.enlightvideo.entity.VideoProject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TrimRulesTest {

    @Before
    public void setUp() {
        Reset.statics();
    }

    /**
     * Formats each [start, end] pair as start-end, so a list reads like [0-1000, 4000-5000].
     */
    private static String ranges(List<int[]> ranges) {
        List<String> out = new ArrayList<>();
        for (int[] r : ranges) {
            out.add(r[0] + "-" + r[1]);
        }
        return out.toString();
    }

    @Test
    public void eachEditKeepsItsRangesAndNoneMayBeShorterThanASecond() {
        // Trim keeps the range, cut keeps what is around it, split keeps both sides of the start.
        assertEquals("[1000-4000]", ranges(TrimVideoPresenter.keptRanges(0, 1000, 4000, 5000)));
        assertEquals("[0-1000, 4000-5000]", ranges(TrimVideoPresenter.keptRanges(1, 1000, 4000, 5000)));
        // A cut that starts at 0 drops the empty piece in front of it rather than keeping 0-0.
        assertEquals("[4000-5000]", ranges(TrimVideoPresenter.keptRanges(1, 0, 4000, 5000)));
        // A split divides the clip at the start, 2000, and the end here equals the clip length.
        assertEquals("[0-2000, 2000-5000]", ranges(TrimVideoPresenter.keptRanges(2, 2000, 5000, 5000)));

        // Exactly 1000 ms on each side passes, so the limit includes 1000.
        assertFalse(TrimVideoPresenter.isTooShort(TrimVideoPresenter.keptRanges(1, 1000, 4000, 5000)));
        // Worked: the trim keeps 900 ms.
        assertTrue(TrimVideoPresenter.isTooShort(TrimVideoPresenter.keptRanges(0, 1000, 1900, 5000)));
        // Worked: the piece after the cut is 4500-5000, only 500 ms.
        assertTrue(TrimVideoPresenter.isTooShort(TrimVideoPresenter.keptRanges(1, 1000, 4500, 5000)));
        // Cutting the whole clip leaves nothing long enough.
        assertTrue(TrimVideoPresenter.isTooShort(TrimVideoPresenter.keptRanges(1, 0, 5000, 5000)));
        // Worked: the split leaves a 500 ms piece before 500.
        assertTrue(TrimVideoPresenter.isTooShort(TrimVideoPresenter.keptRanges(2, 500, 5000, 5000)));
    }

    @Test
    public void aCutLeavesTheClipAndANewClipAfterIt() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        DatabaseHelper db = DatabaseHelper.getInstance(app);
        VideoProject project = new VideoProject();
        db.videoProjectDao().dao().create(project);
        for (int i = 0; i < 2; i++) {
            VideoClip clip = new VideoClip();
            clip.setProject(project);
            clip.setOrder(i);
            clip.setFile("clip" + i + ".mp4");
            clip.setDuration(5000);
            db.videoClipDao().create(clip);
        }
        // The refresh reloads the project so getClipList includes the two clips just created.
        db.videoProjectDao().dao().refresh(project);
        VideoClip first = project.getClipList().get(0);

        // Mode 1 from 1000 to 3500 keeps 0-1000 and 3500-5000. The two file names are paired with
        // those pieces in that order.
        TrimVideoPresenter.applyRanges(project, first, TrimVideoPresenter.keptRanges(1, 1000, 3500, 5000),
                Arrays.asList("a.mp4", "b.mp4"));

        db.videoProjectDao().dao().refresh(project);
        List<VideoClip> clips = project.getClipList();
        // The first clip is replaced by its two pieces, and the second clip moves to index 2.
        assertEquals(3, clips.size());
        assertEquals("a.mp4", clips.get(0).getFile());
        assertEquals(1000, clips.get(0).getDuration());
        assertEquals("b.mp4", clips.get(1).getFile());
        assertEquals(1500, clips.get(1).getDuration());
        assertEquals("clip1.mp4", clips.get(2).getFile());
        // Worked: the 5000 ms first clip becomes 1000 + 1500 ms. With the untouched 5000 ms clip,
        // the project totals 7500 ms.
        assertEquals(7500, db.videoProjectDao().findById(project.getId()).getDuration());
    }
}
