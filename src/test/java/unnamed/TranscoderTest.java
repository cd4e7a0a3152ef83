/*
 * Checks BaseTranscoder and SpeedParams: which decoded samples fall outside a kept range, how kept
 * samples are retimed for a speed, and how progress is reported. It also checks that a transcode
 * cancelled before it begins leaves no output file. The second test registers a fake 320x240 AVC
 * track and copy codecs with Robolectric's shadows, so the transcode runs without real media.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.MediaCodec;
import android.media.MediaFormat;

import com.video.leep.video.enlightvideo.Reset;
import com.video.leep.video.enlightvideo.entity.VideoClip;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TranscoderTest {

    @Before
    public void setUp() {
        Reset.statics();
    }

    @Test
    public void speedKeepsTheRangeAndRetimesItsSamples() {
        // Speed 2 over a kept range of 2000 to 6000 ms. Sample times are in microseconds.
        SpeedParams params = new SpeedParams(2f, 2000, 6000);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        info.presentationTimeUs = 1_999_000;
        // Worked: 1.999 s and 6.001 s are skipped but 6.000 s is kept, so the range includes its
        // end.
        assertTrue(params.shouldSkip(info));
        info.presentationTimeUs = 6_001_000;
        assertTrue(params.shouldSkip(info));
        info.presentationTimeUs = 6_000_000;
        assertFalse(params.shouldSkip(info));
        params.adjustPresentationTime(info);
        // Worked: (6,000,000 - 2,000,000) / 2 = 2,000,000, so times are measured from the range
        // start and divided by the speed.
        assertEquals(2_000_000, info.presentationTimeUs);

        // Slower than 1x stretches the times: 0.5x makes 3 s after the start 6 s.
        MediaCodec.BufferInfo slow = new MediaCodec.BufferInfo();
        slow.presentationTimeUs = 5_000_000;
        new SpeedParams(0.5f, 2000, 6000).adjustPresentationTime(slow);
        // Worked: (5,000,000 - 2,000,000) / 0.5 = 6,000,000.
        assertEquals(6_000_000, slow.presentationTimeUs);

        // Progress is the share of the kept range reached, each percent once.
        BaseTranscoder transcoder = BaseTranscoder.create(RuntimeEnvironment.getApplication(), null);
        transcoder.setSpeedParams(params);
        List<Integer> progress = new ArrayList<>();
        transcoder.setProgressListener(progress::add);
        // Worked: 1000 ms is before the range and reports 0. 4000 is 2000 of the 4000 ms range,
        // giving 50. 4001 still rounds to 50 and is not repeated. 9000 is past the end and gives
        // 100.
        transcoder.updateProgress(1000);
        transcoder.updateProgress(4000);
        transcoder.updateProgress(4001);
        transcoder.updateProgress(9000);
        assertEquals("[0, 50, 100]", progress.toString());
    }

    @Test
    public void aCancelledTranscodeLeavesNoOutput() throws Exception {
        String input = new File(RuntimeEnvironment.getApplication().getFilesDir(), "in.mp4").getPath();
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", 320, 240);
        // 4096 zero bytes stand as the track's data.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(input), format, new byte[4096]);
        ShadowMediaCodec.CodecConfig copy = new ShadowMediaCodec.CodecConfig(1024, 1024, (in, out) -> out.put(in));
        ShadowMediaCodec.addEncoder("video/avc", copy);
        ShadowMediaCodec.addDecoder("video/avc", copy);
        VideoClip clip = new VideoClip();
        clip.setFile(input);
        clip.setDuration(3000);
        File output = new File(RuntimeEnvironment.getApplication().getFilesDir(), "out.mp4");

        BaseTranscoder transcoder = BaseTranscoder.create(RuntimeEnvironment.getApplication(), null);
        transcoder.setOutputPath(output.getPath());
        // Cancelling before transcode is called must stop the transcode before any output is
        // written.
        transcoder.cancel(true);
        transcoder.transcode(clip);

        assertTrue(transcoder.isCancelled());
        assertFalse(output.exists());
    }
}
