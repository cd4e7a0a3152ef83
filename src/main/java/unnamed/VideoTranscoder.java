/*
 * Transcodes a clip's video track through a MediaCodec decoder that renders to a surface and an
 * H.264 encoder whose input surface the FrameRenderer draws on, writing encoded samples to the
 * muxer. configureDecoder and configureEncoder create and start the codecs, and processTrack runs
 * transcodeLoop for projects with video. transcodeLoop interleaves feeding extractor samples to
 * the decoder, draining encoder output into the muxer, and rendering decoded frames with a time
 * offset, start-time skip, duration limit and frame-rate cap. lastVideoPresentationTimeUs carries
 * the timeline across clips, so each clip's samples are written after the previous clip's.
 */
package unnamed;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

import com.video.leep.video.enlightvideo.entity.VideoClip;
import com.video.leep.video.enlightvideo.entity.VideoProject;
import com.video.leep.video.enlightvideo.exception.NotSufficientCodecResourceException;

import java.io.IOException;
import java.nio.ByteBuffer;

public class VideoTranscoder extends BaseTranscoder {

    private static final String TAG = "VideoTranscoder";

    /**
     * Counts decoder output frames not dropped by the frame-rate cap since configureDecoder;
     * transcodeLoop divides it by the presentation time to get the current rate.
     */
    private long decodedFrameCount;
    /**
     * Set once the encoder's output format is added to the muxer and the muxer started; a second
     * format change then throws.
     */
    private boolean muxerStarted;

    VideoTranscoder(Context context, VideoProject videoProject) {
        super(context, videoProject);
    }

    @Override
    protected void configureDecoder(String mimeType, MediaFormat mediaFormat, Surface decoderSurface) throws IOException, NotSufficientCodecResourceException {
        decoder = MediaCodec.createDecoderByType(mimeType);
        try {
            // Any configure failure is logged and rethrown as NotSufficientCodecResourceException.
            decoder.configure(mediaFormat, decoderSurface, null, 0);
        } catch (Exception e) {
            Analytics.logException(e);
            throw new NotSufficientCodecResourceException();
        }
        // Reset for each decoder, so the frame-rate check covers only the current clip's decoder
        // timestamps.
        this.decodedFrameCount = 0;
        decoder.start();
    }

    @Override
    protected void configureEncoder() throws IOException, NotSufficientCodecResourceException {
        // The encoder is always H.264 (video/avc) with the current outputFormat.
        this.encoder = MediaCodec.createEncoderByType("video/avc");
        try {
            this.encoder.configure(this.outputFormat, null, null,
                    MediaCodec.CONFIGURE_FLAG_ENCODE);
        } catch (Exception e) {
            Analytics.logException(e);
            throw new NotSufficientCodecResourceException();
        }
        // The input surface is wrapped and made current before start(), so the renderer's later GL
        // draws go into the encoder.
        encoderSurface = new EncoderSurface(this.encoder.createInputSurface());
        encoderSurface.makeCurrent();
        this.encoder.start();
    }

    @Override
    protected void releaseDecoder() {
        MediaCodec decoder = this.decoder;
        if (decoder != null) {
            try {
                // A failing stop() is only logged so that release() still frees the codec.
                decoder.stop();
            } catch (Exception e) {
                Analytics.logException(e);
            }
            decoder.release();
        }
    }

    @Override
    protected void processTrack(String mimeType, MediaFormat mediaFormat, FrameRenderer frameRenderer, MediaExtractor extractor, VideoClip videoClip, EncoderSurface inputSurface, long timeOffsetUs, boolean reachedInputEof) throws IOException {
        // Without a video track nothing is decoded or written for the clip.
        if (hasVideo)
            transcodeLoop(extractor, videoClip, decoder, encoder, inputSurface, frameRenderer, timeOffsetMs * 1000L, reachedInputEof);
    }

    private void transcodeLoop(MediaExtractor extractor, VideoClip videoClip, MediaCodec decoder, MediaCodec encoder,
                               EncoderSurface inputSurface, FrameRenderer outputSurface, long timeOffsetUs, final boolean reachedInputEof) throws IOException {
        ByteBuffer[] decoderInputBuffers = decoder.getInputBuffers();
        ByteBuffer[] encoderOutputBuffers = encoder.getOutputBuffers();
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        // Starts from the last time already written, so written timestamps never go backward
        // across clips.
        long lastTimestampUs = lastVideoPresentationTimeUs;
        // If this clip's offset would place it before video already written, the offset is raised
        // to the last written time and that time bumped by 100. E.g. offset 4,000,000 with last
        // 4,033,000 becomes 4,033,000, and the last time becomes 4,033,100.
        if(timeOffsetUs < lastVideoPresentationTimeUs){
            Analytics.logError("duration to add "+timeOffsetUs+" changed to "+lastVideoPresentationTimeUs);
            timeOffsetUs = lastVideoPresentationTimeUs;
            lastVideoPresentationTimeUs += 100;
        }
        boolean outputDone = false;
        boolean inputDone = false;
        boolean decoderDone = false;
        // idle decoder iterations since the last rendered frame
        int retries = 0;
        int decoderInputFrameIdx = 0;
        int encoderOutputFrameIdx = 0;
        Analytics.logInfo("Start main cycle");
        while (!outputDone) {
            // Cancellation leaves at the top of a pass, without draining the codecs or ending the
            // encoder's stream.
            if (cancelled) {
                Analytics.logError("trancoding video cancelled");
                return;
            }

            if (verbose)
                Log.d(TAG, "loop");

            boolean sampleQueued = false;
            if (!inputDone) {
                // Waits up to 10 ms; when no buffer is free the codecs are still drained below,
                // and the extractor is not advanced, so the sample is fed on a later pass.
                int inputBufIndex = decoder.dequeueInputBuffer(10000L);
                if (inputBufIndex >= 0) {
                    ByteBuffer inputBuf;
                    // From Lollipop the buffer comes from getInputBuffer(index); earlier API
                    // levels index the array fetched before the loop.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        inputBuf = decoder.getInputBuffer(inputBufIndex);
                    } else {
                        inputBuf = decoderInputBuffers[inputBufIndex];
                    }
                    // A negative size means the extractor has no more samples, which selects the
                    // end-of-stream branch.
                    int chunkSize = extractor.readSampleData(inputBuf, 0);
                    // These writes to info are overwritten by the next dequeueOutputBuffer call,
                    // which fills the same object.
                    info.size = chunkSize;
                    info.presentationTimeUs = extractor.getSampleTime();
                    info.flags = extractor.getSampleFlags();
                    if (chunkSize < 0) {
                        // End of stream -- send empty frame with EOS flag set.
                        decoder.queueInputBuffer(inputBufIndex, 0, 0, 0L,
                                MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        inputDone = true;
                        if (verbose)
                            Log.d(TAG, "sent input EOS");
                    } else {
                        long pts = extractor.getSampleTime();
                        decoder.queueInputBuffer(inputBufIndex, 0, chunkSize,
                                pts, 0 /*flags*/);
                        sampleQueued = true;
                        if (verbose) {
                            Log.d(TAG, "submitted frame " + decoderInputFrameIdx
                                    + " to dec, size=" + chunkSize);
                            decoderInputFrameIdx++;
                        }
                    }
                } else if (verbose) {
                    Log.d(TAG, "input buffer not available");
                }
            }

            boolean encoderOutputAvailable = true;
            // Drains every ready encoder output first; only when the encoder has nothing does it
            // pull one decoder output, and it keeps going while frames keep coming.
            while (encoderOutputAvailable) {
                int encoderStatus = encoder.dequeueOutputBuffer(info, 10000L);
                if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    // When the encoder has nothing, the loop ends once the decoder is done, except
                    // for a photo clip that is the last input, which keeps waiting for the
                    // encoder's end of stream.
                    if (!reachedInputEof || !videoClip.isPhoto()) {
                        outputDone = decoderDone;
                    }
                    if (verbose)
                        Log.d(TAG, "no output from encoder available (1)");
                    encoderOutputAvailable = false;
                } else if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    encoderOutputBuffers = encoder.getOutputBuffers();
                    if (verbose)
                        Log.d(TAG, "encoder output buffers changed");
                } else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    // Tracks can be added only before muxer.start(), so the video and audio tracks
                    // are both added here, once, before any sample is written.
                    if (this.muxerStarted) {
                        throw new RuntimeException("format changed twice");
                    }
                    outputFormat = encoder.getOutputFormat();
                    Log.d(TAG, "encoder output format changed: " + outputFormat);
                    if (hasVideo) {
                        Analytics.logError("added video track to muxer");
                        videoTrackIndex = this.muxer.addTrack(outputFormat);
                    }

                    if (hasAudio && includeAudio) {
                        Analytics.logError("added audio track to muxer, track format: " + audioFormat);
                        audioTrackIndex = this.muxer.addTrack(audioFormat);
                    }
                    this.muxer.start();
                    this.muxerStarted = true;
                } else if (encoderStatus < 0) {
                    BaseTranscoder.failWith("unexpected result from encoder.dequeueOutputBuffer: " +
                            encoderStatus);
                } else if (encoderStatus >= 0) {
                    ByteBuffer encodedData;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        encodedData = encoder.getOutputBuffer(encoderStatus);
                    } else {
                        encodedData = encoderOutputBuffers[encoderStatus];
                    }

                    if (encodedData == null) {
                        throw new RuntimeException("encoderOutputBuffer " + encoderStatus +
                                " was null");
                    }

                    // Codec-config buffers hold setup data already carried by the output format,
                    // so their size is zeroed and nothing is written for them.
                    if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                        if (verbose)
                            Log.d(TAG, "ignoring BUFFER_FLAG_CODEC_CONFIG");
                        info.size = 0;
                    }

                    if (info.size != 0) {
                        if (!this.muxerStarted) {
                            throw new RuntimeException("muxer hasn't started");
                        }

                        encodedData.position(info.offset);
                        encodedData.limit(info.offset + info.size);
                        long timestampUs = info.presentationTimeUs;
                        // A timestamp going backward is clamped to the last one written, e.g.
                        // 1,000,000 after 1,033,000 is written as 1,033,000, so the muxer gets a
                        // non-decreasing sequence.
                        if (lastTimestampUs > timestampUs) {
                            Analytics.log("The next error is ignored: " +
                                    "timestampUs < lastTimestampUs for Video track: " +
                                    lastTimestampUs + " < " + timestampUs);
                            info.presentationTimeUs = lastTimestampUs;
                        } else {
                            lastTimestampUs = timestampUs;
                        }
                        // A sample interceptor, when set, does the writing instead of the muxer
                        // directly.
                        if (sampleInterceptor != null)
                            sampleInterceptor.writeSampleData(muxer, videoTrackIndex, encodedData, info);
                        else
                            this.muxer.writeSampleData(videoTrackIndex, encodedData, info);
                        lastVideoPresentationTimeUs = info.presentationTimeUs;
                        if (verbose)
                            Log.d(TAG, "sent " + info.size + " bytes to muxer");
                    }

                    // The encoder's end of stream ends the outer loop once this drain pass
                    // returns.
                    outputDone = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                    if (outputDone)
                        Analytics.logDebug("videoLastPresentationTime = " + lastVideoPresentationTimeUs);

                    // The buffer goes back to the encoder even when nothing was written from it.
                    encoder.releaseOutputBuffer(encoderStatus, false);
                }
                // Any status but TRY_AGAIN_LATER keeps draining the encoder; the decoder is polled
                // only when the encoder is empty.
                if (encoderStatus != MediaCodec.INFO_TRY_AGAIN_LATER) {
                    continue;
                }

                if (!decoderDone) {

                    int outputBufIndex = decoder.dequeueOutputBuffer(info, 10000L);
                    // Maps the decoder's time onto the project timeline by adding the clip offset.
                    // E.g. 500,000 with offset 3,000,000 gives 3,500,000 µs, or 3,500 ms.
                    final long infoTimeUs = info.presentationTimeUs + timeOffsetUs;
                    long infoTimeMs = infoTimeUs / 1000;
                    // Once more than 10 idle polls have piled up since the last rendered frame,
                    // decoding is treated as finished and the drain pass ends.
                    if (retries > 10) {
                        Analytics.log("An idle iteration limit is exceeded for time = " + infoTimeUs);
                        Analytics.log("Finish the transcoding process.");
                        decoderDone = true;
                        if (outputBufIndex >= 0)
                            decoder.releaseOutputBuffer(outputBufIndex, false);
                        // The last input's encoder must still end its stream, or the loop waits
                        // for its EOS for ever.
                        if (reachedInputEof)
                            encoder.signalEndOfInputStream();
                        break;
                    }
                    if (outputBufIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                        // no output available yet
                        Log.d(TAG, "no output from decoder available (2)");
                        retries++;
                        // Ends the drain pass so the outer loop can queue more input before
                        // polling again.
                        encoderOutputAvailable = false;
                    } else if (outputBufIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                        // not important for us, since we're using Surface
                        Log.d(TAG, "decoder output buffers changed");
                    } else if (outputBufIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        MediaFormat newFormat = decoder.getOutputFormat();
                        Log.d(TAG, "decoder output format changed: " + newFormat);
                    } else {
                        // A frame is rendered only if it has data and passes each check below; any
                        // check can clear doRender.
                        boolean doRender = true;
                        if (outputBufIndex < 0) {
                            BaseTranscoder.failWith("unexpected result from decoder.dequeueOutputBuffer: " +
                                    outputBufIndex);
                        }

                        if (verbose)
                            Log.d(TAG, "surface decoder given buffer " + outputBufIndex +
                                    " (size=" + info.size + ")");
                        if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                            Log.d(TAG, "decoders output EOS");
                            decoderDone = true;
                        }

                        doRender = doRender && info.size != 0;
                        // Past the duration limit the decoder is treated as done and the frame
                        // dropped; a durationLimitMs of 0 means no limit.
                        if (durationLimitMs != 0 && infoTimeUs > durationLimitMs * 1000L) {
                            Log.d(TAG, "decoders output EOS caused by video limit");
                            decoderDone = true;
                            doRender = false;
                        }
                        //do not render frames before start time
                        if (infoTimeUs <= startTimeMs * 1000L) {
                            doRender = false;
                            // The latest skipped time is later subtracted from encoder timestamps.
                            // E.g. start 2,000 ms, last skipped frame 1,980 ms: a frame at 2,013
                            // ms is stamped 33 ms.
                            if (infoTimeMs > skippedTimeMs)
                                skippedTimeMs = infoTimeMs;
                        }
                        if (doRender && this.sampleInterceptor != null && this.sampleInterceptor.shouldSkip(info)) {
                            doRender = false;
                        }

                        // The ratio is frames per microsecond of decoder time; a frame over
                        // maxFrameRate is dropped, and the decrement cancels the increment below
                        // so dropped frames are not counted.
                        if (info.presentationTimeUs > 0 &&
                                (1.0d * decodedFrameCount / info.presentationTimeUs) > maxFrameRate) {
                            --decodedFrameCount;
                            doRender = false;
                        }

                        ++decodedFrameCount;

                        // Releasing with render true sends the frame to the decoder's surface, and
                        // awaitNewImage then waits for it before drawing.
                        decoder.releaseOutputBuffer(outputBufIndex, doRender);

                        updateProgress(infoTimeMs);

                        if (doRender) {
                            if (verbose)
                                Log.d(TAG, "awaiting frame");
                            outputSurface.awaitNewImage();
                            // The interceptor may shift the presentation time, so the frame time
                            // is recomputed from the adjusted value.
                            if (this.sampleInterceptor != null) {
                                this.sampleInterceptor.adjustPresentationTime(info);
                                infoTimeMs = (timeOffsetUs + info.presentationTimeUs) / 1000;
                            }
                            outputSurface.drawImage(videoClip, infoTimeMs);
                            // The encoder surface takes nanoseconds: milliseconds minus the
                            // skipped lead-in, times 1,000,000.
                            inputSurface.setPresentationTime((infoTimeMs - skippedTimeMs) * 1000000L);
                            if (verbose)
                                Log.d(TAG, "swapBuffers: " + infoTimeUs);
                            // Submits the drawn frame to the encoder; a rendered frame also resets
                            // the idle counter.
                            inputSurface.swapBuffers();
                            encoderOutputFrameIdx++;
                            retries = 0;
                        }

                        if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0 ||
                                (durationLimitMs != 0 && infoTimeUs > durationLimitMs * 1000L)
                                ) {
                            if (verbose && (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0)
                                Log.d(TAG, "signaling input EOS");
                            // At the decoder's end of stream only the last input ends the
                            // encoder's stream; earlier clips leave it open so the next clip
                            // continues into the same encoder.
                            if (reachedInputEof) {
                                encoder.signalEndOfInputStream();
                            }
                            if (!reachedInputEof) {
                                if (durationLimitMs != 0 && infoTimeUs > durationLimitMs * 1000L) {
                                    Log.d(TAG, "reach to video duration limit");
                                    // Hitting the duration limit ends the encoder's stream even
                                    // before the last input and records durationLimitReached.
                                    durationLimitReached = true;
                                    encoder.signalEndOfInputStream();
                                }
                            }
                        }
                    }
                    if (outputDone)
                        Analytics.logDebug("(encoded)videoLastPresentationTime = " + lastVideoPresentationTimeUs
                                + " ; (decoded)info.presentationTimeUs " + info.presentationTimeUs
                                + " ; lastGlobalTimeUs " + infoTimeUs);
                }
            }
            // Advances past the sample queued in this pass, after both codecs were served.
            if (sampleQueued)
                extractor.advance();
        }
        Analytics.logInfo("Finish main cycle");

        if (encoderOutputFrameIdx > 0)
            Log.d(TAG, "Saving " + encoderOutputFrameIdx + " frames took " +
                    (0L / encoderOutputFrameIdx / 1000L) + " us per frame");
    }

    /**
     * Needs no extra end-of-stream work for video.
     */
    @Override
    protected void onEnd() {
    }
}
