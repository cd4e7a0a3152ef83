/*
 * Builds a waveform from an audio asset or file. Both entry points give a MediaExtractor its
 * source and pass it to decode, which picks the first audio track and runs it through a MediaCodec
 * decoder. For each slice, decode keeps the loudest sample it sees. Samples are assigned to slices
 * by their running index, not by timestamp, so the slices follow the sample count expected from
 * the given duration. decode always releases the codec and the extractor, by a finally block.
 */
package unnamed;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import com.video.leep.video.enlightvideo.exception.UnsupportedAudioFileFormatException;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

/**
 * Decodes an audio file into its waveform: visibleCount peaks, each the loudest 16-bit sample of
 * one equal slice of the track (the track's duration split into visibleCount slices), scaled so
 * the loudest peak is 1.
 */
public class WaveformDecoder {
    /**
     * Each dequeue waits at most 10 ms for a buffer; the value is in microseconds.
     */
    private static final long TIMEOUT_US = 10000;

    public float[] decodeAsset(String name, AssetManager assets, long durationMs, int visibleCount)
            throws IOException, UnsupportedAudioFileFormatException {
        MediaExtractor extractor = new MediaExtractor();
        // An asset's descriptor points into a larger file, so the start offset and the length mark
        // where its bytes are.
        try (AssetFileDescriptor fd = assets.openFd(name)) {
            extractor.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
        }
        return decode(extractor, durationMs, visibleCount);
    }

    public float[] decodeFile(String path, long durationMs, int visibleCount)
            throws IOException, UnsupportedAudioFileFormatException {
        MediaExtractor extractor = new MediaExtractor();
        extractor.setDataSource(path);
        return decode(extractor, durationMs, visibleCount);
    }

    private float[] decode(MediaExtractor extractor, long durationMs, int visibleCount)
            throws IOException, UnsupportedAudioFileFormatException {
        MediaCodec codec = null;
        try {
            MediaFormat format = selectAudioTrack(extractor);
            int sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            int channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            // A visibleCount of zero or less still yields one peak, so the division below never
            // divides by zero.
            float[] peaks = new float[Math.max(visibleCount, 1)];
            // Expected count of interleaved samples: 2000 ms at 44100 Hz stereo is 2000 * 44100 *
            // 2 / 1000 = 176400, so with 100 peaks each slice covers 1764 samples.
            long totalSamples = Math.max(1, durationMs * sampleRate * channels / 1000);
            double samplesPerPeak = totalSamples / (double) peaks.length;

            codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            codec.configure(format, null, null, 0);
            codec.start();
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            boolean inputDone = false;
            long sampleIndex = 0;
            // Feeds input and drains output in the same pass. The loop ends only on an output
            // buffer with the end-of-stream flag; negative output indexes are skipped.
            while (true) {
                if (!inputDone) {
                    int in = codec.dequeueInputBuffer(TIMEOUT_US);
                    if (in >= 0) {
                        ByteBuffer buffer = codec.getInputBuffer(in);
                        int size = extractor.readSampleData(buffer, 0);
                        // A negative size means the track has no more samples, so an empty
                        // end-of-stream buffer is queued and no further input is requested.
                        if (size < 0) {
                            codec.queueInputBuffer(in, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            codec.queueInputBuffer(in, 0, size, extractor.getSampleTime(), 0);
                            extractor.advance();
                        }
                    }
                }
                int out = codec.dequeueOutputBuffer(info, TIMEOUT_US);
                if (out >= 0) {
                    ByteBuffer buffer = codec.getOutputBuffer(out);
                    buffer.position(info.offset);
                    buffer.limit(info.offset + info.size);
                    // The decoded output is read as 16-bit little-endian PCM, with its channels
                    // interleaved.
                    ShortBuffer samples = buffer.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
                    while (samples.hasRemaining()) {
                        // Maps the running index to its slice: index 3528 at 1764 per slice goes
                        // to slice 2, and samples past the expected count all land in the last
                        // slice.
                        int peak = (int) Math.min(peaks.length - 1, sampleIndex / samplesPerPeak);
                        float value = Math.abs(samples.get() / 32768f);
                        if (value > peaks[peak]) {
                            peaks[peak] = value;
                        }
                        sampleIndex++;
                    }
                    codec.releaseOutputBuffer(out, false);
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        break;
                    }
                }
            }
            return normalize(peaks);
        } finally {
            if (codec != null) {
                // A failing stop is only logged, so that release still runs.
                try {
                    codec.stop();
                } catch (IllegalStateException e) {
                    Analytics.logException(e);
                }
                codec.release();
            }
            extractor.release();
        }
    }

    /**
     * Picks the first track whose mime type starts with audio/ and selects it, so the extractor
     * returns only that track's samples; a file without one throws.
     */
    private static MediaFormat selectAudioTrack(MediaExtractor extractor) throws UnsupportedAudioFileFormatException {
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            MediaFormat format = extractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith("audio/")) {
                extractor.selectTrack(i);
                return format;
            }
        }
        throw new UnsupportedAudioFileFormatException("No audio track");
    }

    private static float[] normalize(float[] peaks) {
        float max = 0;
        for (float p : peaks) {
            max = Math.max(max, p);
        }
        // A silent track keeps all zeros instead of dividing by zero.
        if (max > 0) {
            for (int i = 0; i < peaks.length; i++) {
                peaks[i] /= max;
            }
        }
        return peaks;
    }
}
