/*
 * Re-encodes one clip. transcode finds the first video and audio tracks, opens an MP4 muxer at the
 * output path and builds an H.264 surface-input format. It then lets the subclass configure
 * encoder and decoder and hands the decode/encode loop to processTrack. After that it copies the
 * audio samples without re-encoding, through the sample interceptor if one is set. The setters
 * must be called before transcode, which reads the fields as they stand. Codecs, surfaces and
 * muxer live in shared protected fields that release clears in a finally block, where an
 * unfinished output is also deleted.
 */
package unnamed;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.view.Surface;

import com.video.leep.video.enlightvideo.entity.VideoClip;
import com.video.leep.video.enlightvideo.entity.VideoProject;
import com.video.leep.video.enlightvideo.exception.NotSufficientCodecResourceException;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Re-encodes one clip into a new MP4 file: the clip's video track is decoded onto a
 * {@link FrameRenderer} surface, drawn through an optional {@link GlFilter} onto the encoder's
 * {@link EncoderSurface}, and the encoded frames are muxed with (optionally) the clip's audio.
 * {@link SpeedParams} keep a time range of the clip and re-time it by a speed factor.
 * Subclasses ({@link VideoTranscoder}) own the codecs and the decode/encode loop.
 */
public abstract class BaseTranscoder {

    /** Progress of a running transcode, 0..100. */
    public interface ProgressListener {
        void onProgress(int percent);
    }

    /**
     * Hooks into the samples of the loop: which decoded frames are left out, how their times are
     * changed, and how encoded samples reach the muxer.
     */
    public interface SampleInterceptor {
        void writeSampleData(MediaMuxer muxer, int trackIndex, ByteBuffer data, MediaCodec.BufferInfo info);

        /**
         * Returning true drops the sample: it is neither re-timed nor written.
         */
        boolean shouldSkip(MediaCodec.BufferInfo info);

        /**
         * Called only for samples that are kept, before writeSampleData, to change their
         * presentation time in place.
         */
        void adjustPresentationTime(MediaCodec.BufferInfo info);
    }

    /** Output frames per second, also the cap of output frames (see {@link #maxFrameRate}). */
    static final int FRAME_RATE = 30;

    protected final Context context;
    protected final VideoProject project;

    protected MediaCodec decoder;
    protected MediaCodec encoder;
    protected MediaFormat outputFormat;
    protected MediaFormat audioFormat;
    protected EncoderSurface encoderSurface;
    protected MediaMuxer muxer;
    protected int videoTrackIndex = -1;
    protected int audioTrackIndex = -1;
    protected boolean hasVideo;
    protected boolean hasAudio;
    protected boolean includeAudio = true;
    /**
     * Written by cancel, which may run on another thread, and read by the audio loop between
     * samples; volatile makes the change visible there.
     */
    protected volatile boolean cancelled;
    protected boolean verbose;
    protected boolean durationLimitReached;
    /**
     * Passed to processTrack in microseconds and subtracted in updateProgress before the range
     * start is.
     */
    protected long timeOffsetMs;
    protected long lastVideoPresentationTimeUs;
    protected long startTimeMs;
    protected long skippedTimeMs;
    /** 0 = no limit. */
    protected long durationLimitMs;
    /** Decoded frames per microsecond of clip time above which frames are dropped. */
    protected double maxFrameRate = FRAME_RATE / 1000000d;
    protected SampleInterceptor sampleInterceptor;

    private String outputPath;
    private GlFilter filter;
    /**
     * When false the FrameRenderer gets no filter, whatever setFilter stored.
     */
    private boolean filterEnabled = true;
    private boolean isVideo = true;
    /**
     * isVideo false or audioOnly true makes hasVideo false, but transcode still requires a video
     * track and still passes it to processTrack.
     */
    private boolean audioOnly;
    private boolean fastStart;
    private boolean keepMetadata;
    private boolean removeOriginal;
    private SpeedParams speedParams;
    private ProgressListener progressListener;
    /**
     * Starts at -1 so the first report, even 0 percent, reaches the listener.
     */
    private int lastProgress = -1;
    private long rangeStartMs;
    private long rangeEndMs;

    protected BaseTranscoder(Context context, VideoProject project) {
        this.context = context;
        this.project = project;
    }

    /**
     * Always builds a VideoTranscoder.
     */
    public static BaseTranscoder create(Context context, VideoProject project) {
        return new VideoTranscoder(context, project);
    }

    /**
     * Inside transcode the exception passes through the finally block, so codecs are released and
     * the output is deleted.
     */
    static void failWith(String message) {
        throw new IllegalStateException(message);
    }

    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    public void setFilter(GlFilter filter) {
        this.filter = filter;
    }

    public void setFilterEnabled(boolean filterEnabled) {
        this.filterEnabled = filterEnabled;
    }

    public void setIsVideo(boolean isVideo) {
        this.isVideo = isVideo;
    }

    public void setAudioOnly(boolean audioOnly) {
        this.audioOnly = audioOnly;
    }

    public void setAudioEnabled(boolean enabled) {
        this.includeAudio = enabled;
    }

    public void setFastStart(boolean fastStart) {
        this.fastStart = fastStart;
    }

    public void setKeepMetadata(boolean keepMetadata) {
        this.keepMetadata = keepMetadata;
    }

    public void setRemoveOriginal(boolean removeOriginal) {
        this.removeOriginal = removeOriginal;
    }

    /** Keeps the params' range of the clip and divides its times by the params' speed. */
    public void setSpeedParams(SpeedParams params) {
        // The params object also becomes the sample interceptor. Example: speed 2 gives
        // maxFrameRate 30 * 2 / 1,000,000 = 0.00006 frames per µs, that is 60 frames per second of
        // clip time, which become 30 per second once the times are divided by 2.
        this.speedParams = params;
        this.sampleInterceptor = params;
        rangeStartMs = params.getStartTrimMs();
        rangeEndMs = params.getEndTrimMs();
        // Frames are dropped above FRAME_RATE frames per second of output time.
        this.maxFrameRate = FRAME_RATE * params.getSpeed() / 1000000d;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void cancel(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Writes the clip, re-encoded, to the output path. Blocks until done; returns early (and
     * deletes the partial output) when cancelled.
     */
    public void transcode(VideoClip clip) throws IOException, NotSufficientCodecResourceException {
        // Without speed params the whole clip is the range, from 0 to its duration; the range is
        // used only by updateProgress.
        if (speedParams == null) {
            rangeStartMs = 0;
            rangeEndMs = clip.getDuration();
        }
        MediaExtractor extractor = new MediaExtractor();
        FrameRenderer frameRenderer = null;
        boolean finished = false;
        try {
            extractor.setDataSource(clip.getFile());
            int videoTrack = -1;
            int audioTrack = -1;
            // The first track whose MIME starts with video/ and the first that starts with audio/
            // are used; tracks with no MIME are skipped.
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
                if (mime == null) {
                    continue;
                }
                if (videoTrack < 0 && mime.startsWith("video/")) {
                    videoTrack = i;
                } else if (audioTrack < 0 && mime.startsWith("audio/")) {
                    audioTrack = i;
                }
            }
            hasVideo = videoTrack >= 0 && !audioOnly && isVideo;
            hasAudio = audioTrack >= 0;
            if (hasAudio) {
                audioFormat = extractor.getTrackFormat(audioTrack);
            }
            // A video track is required even for an audio-only transcode; failWith throws here.
            if (videoTrack < 0) {
                failWith("no video track in " + clip.getFile());
            }
            MediaFormat inputFormat = extractor.getTrackFormat(videoTrack);
            extractor.selectTrack(videoTrack);

            // The muxer creates the output file at once, so from here on a failure leaves a file
            // for the finally block to delete.
            muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            // The source's rotation is copied to the output only when keepMetadata is set.
            if (keepMetadata && inputFormat.containsKey("rotation-degrees")) {
                muxer.setOrientationHint(inputFormat.getInteger("rotation-degrees"));
            }
            // outputFormat is stored before configureEncoder runs. The FrameRenderer is built
            // before configureDecoder because the decoder is given the renderer's surface to draw
            // on.
            outputFormat = createOutputFormat(inputFormat);
            configureEncoder();
            frameRenderer = new FrameRenderer(filterEnabled ? filter : null);
            configureDecoder(inputFormat.getString(MediaFormat.KEY_MIME), inputFormat, frameRenderer.getSurface());
            // The time offset is converted from ms to µs here.
            processTrack(inputFormat.getString(MediaFormat.KEY_MIME), inputFormat, frameRenderer, extractor, clip,
                    encoderSurface, timeOffsetMs * 1000L, true);
            // audioTrackIndex starts at -1, so the audio is copied only once a muxer audio track
            // has been assigned to it, and never after a cancel.
            if (!cancelled && hasAudio && includeAudio && audioTrackIndex >= 0) {
                copyAudio(clip.getFile(), audioTrack);
            }
            // Reached only without an exception, so finished is false after a failure as well as
            // after a cancel.
            finished = !cancelled;
        } finally {
            // Clean-up runs on every exit: the extractor, the decoder through the subclass, then
            // the encoder, surfaces and muxer, then the subclass's onEnd.
            extractor.release();
            releaseDecoder();
            release(frameRenderer);
            onEnd();
            // A partial file from a failed or cancelled run is removed.
            if (!finished && outputPath != null) {
                new File(outputPath).delete();
            }
        }
        // The source file is deleted only after a finished transcode with removeOriginal set.
        if (finished && removeOriginal && clip.getFile() != null) {
            new File(clip.getFile()).delete();
        }
    }

    /**
     * Example: a 1281 x 721 source gives 1280 x 720, because & ~1 clears the lowest bit. Without a
     * source bit rate it uses width * height * 5, so 1920 x 1080 gets 10,368,000 bits per second.
     * Key frames come once a second, and the input is a surface.
     */
    private MediaFormat createOutputFormat(MediaFormat inputFormat) {
        // The encoder takes even sizes only.
        int width = inputFormat.getInteger(MediaFormat.KEY_WIDTH) & ~1;
        int height = inputFormat.getInteger(MediaFormat.KEY_HEIGHT) & ~1;
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", width, height);
        int bitRate = inputFormat.containsKey(MediaFormat.KEY_BIT_RATE)
                ? inputFormat.getInteger(MediaFormat.KEY_BIT_RATE) : width * height * 5;
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        return format;
    }

    /** Copies the clip's audio samples after the video, through the sample interceptor. */
    private void copyAudio(String file, int track) throws IOException {
        MediaExtractor audio = new MediaExtractor();
        try {
            audio.setDataSource(file);
            audio.selectTrack(track);
            // The buffer holds the largest sample the track declares, or 256 KiB when it declares
            // none.
            int size = audioFormat.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)
                    ? audioFormat.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE) : 256 * 1024;
            ByteBuffer buffer = ByteBuffer.allocate(size);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            while (!cancelled) {
                // info is reused for every sample, so each field is set again each time.
                info.offset = 0;
                info.size = audio.readSampleData(buffer, 0);
                // readSampleData returns -1 once no samples are left.
                if (info.size < 0) {
                    break;
                }
                info.presentationTimeUs = audio.getSampleTime();
                // Only the sync flag is carried over, as the muxer's key-frame flag.
                info.flags = (audio.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                        ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                if (sampleInterceptor == null) {
                    muxer.writeSampleData(audioTrackIndex, buffer, info);
                } else if (!sampleInterceptor.shouldSkip(info)) {
                    sampleInterceptor.adjustPresentationTime(info);
                    sampleInterceptor.writeSampleData(muxer, audioTrackIndex, buffer, info);
                }
                audio.advance();
            }
        } finally {
            audio.release();
        }
    }

    /**
     * Each codec step is wrapped so one failure does not stop the others. The fields are nulled at
     * the end so a later transcode does not see stale objects; decoder is nulled here after
     * releaseDecoder has already run in transcode.
     */
    private void release(FrameRenderer frameRenderer) {
        try {
            if (encoder != null) {
                // A failure while stopping the encoder is logged, not thrown.
                encoder.stop();
                encoder.release();
            }
        } catch (Exception e) {
            Analytics.logException(e);
        }
        if (encoderSurface != null) {
            encoderSurface.release();
        }
        if (frameRenderer != null) {
            frameRenderer.release();
        }
        try {
            if (muxer != null) {
                muxer.stop();
                muxer.release();
            }
        } catch (Exception e) {
            // A muxer that never started cannot stop.
            Analytics.logException(e);
        }
        encoder = null;
        decoder = null;
        encoderSurface = null;
        muxer = null;
    }

    /**
     * Reports the percent of the kept range reached at a clip time (ms); each percent once.
     */
    protected void updateProgress(long timeMs) {
        // Example: range 2000 to 12000 ms, no offset, time 7000 gives (7000 - 2000) * 100 / 10000
        // = 50. Times before the range clamp to 0 and times past it to 100, and a zero or negative
        // length returns before the division.
        long length = rangeEndMs - rangeStartMs;
        if (progressListener == null || length <= 0) {
            return;
        }
        int percent = (int) Math.max(0, Math.min(100, (timeMs - timeOffsetMs - rangeStartMs) * 100 / length));
        if (percent != lastProgress) {
            lastProgress = percent;
            progressListener.onProgress(percent);
        }
    }

    protected abstract void configureDecoder(String mimeType, MediaFormat mediaFormat, Surface decoderSurface)
            throws IOException, NotSufficientCodecResourceException;

    protected abstract void configureEncoder() throws IOException, NotSufficientCodecResourceException;

    protected abstract void releaseDecoder();

    /**
     * Called once per transcode, with the video track already selected on the extractor and the
     * muxer open.
     */
    protected abstract void processTrack(String mimeType, MediaFormat mediaFormat, FrameRenderer frameRenderer,
                                         MediaExtractor extractor, VideoClip videoClip, EncoderSurface inputSurface,
                                         long timeOffsetUs, boolean reachedInputEof) throws IOException;

    /**
     * Called from the finally block after the codecs and muxer are released, on success, failure
     * and cancel alike.
     */
    protected abstract void onEnd();
}
