package unnamed;

import android.media.MediaCodec;
import android.media.MediaMuxer;

import java.nio.ByteBuffer;

/**
 * A speed change of a clip range: the samples in [startTrimMs, endTrimMs] of the clip are kept,
 * moved to start at 0 and played {@code speed} times as fast (their times divided by it).
 */
public class SpeedParams implements BaseTranscoder.SampleInterceptor {
    private final float speed;
    private final int startTrimMs;
    private final int endTrimMs;

    public SpeedParams(float speed, int startTrimMs, int endTrimMs) {
        this.speed = speed;
        this.startTrimMs = startTrimMs;
        this.endTrimMs = endTrimMs;
    }

    public float getSpeed() {
        return speed;
    }

    public int getStartTrimMs() {
        return startTrimMs;
    }

    public int getEndTrimMs() {
        return endTrimMs;
    }

    @Override
    public void writeSampleData(MediaMuxer muxer, int trackIndex, ByteBuffer data, MediaCodec.BufferInfo info) {
        muxer.writeSampleData(trackIndex, data, info);
    }

    /** Samples outside the kept range are left out. */
    @Override
    public boolean shouldSkip(MediaCodec.BufferInfo info) {
        return info.presentationTimeUs < startTrimMs * 1000L || info.presentationTimeUs > endTrimMs * 1000L;
    }

    /** A clip time t becomes (t - start) / speed; e.g. start 2 s, speed 2: 6 s becomes 2 s. */
    @Override
    public void adjustPresentationTime(MediaCodec.BufferInfo info) {
        info.presentationTimeUs = (long) ((info.presentationTimeUs - startTrimMs * 1000L) / speed);
    }
}
