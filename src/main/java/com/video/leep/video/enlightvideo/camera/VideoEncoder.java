/*
 * Reads the output size from the given MediaFormat. prepare creates, configures and starts an AVC
 * encoder, then reports to the listener. Each frame is then cropped around its centre into a
 * reused buffer, with each chroma pair reordered from V,U to U,V. The frame is handed to the
 * inherited encode, followed by frameAvailableSoon. prepare must run before frames arrive, and
 * frames are dropped unless the inherited capturing flag is set.
 */
package com.video.leep.video.enlightvideo.camera;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Encodes camera preview frames (NV21) to AVC. Each frame is cut to the format's size around its
 * centre and given to the codec as YUV 4:2:0 semi-planar.
 */
public class VideoEncoder extends MediaEncoder {
    private final MediaFormat format;
    private final int width;
    private final int height;
    /**
     * Reused between frames and only reallocated when the crop size changes.
     */
    private byte[] frame;

    public VideoEncoder(CameraMuxer muxer, MediaEncoder.Listener listener, MediaFormat format) {
        super(muxer, listener);
        this.format = format;
        this.width = format.getInteger(MediaFormat.KEY_WIDTH);
        this.height = format.getInteger(MediaFormat.KEY_HEIGHT);
    }

    @Override
    void prepare() throws IOException {
        codec = MediaCodec.createEncoderByType("video/avc");
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        codec.start();
        listener.onEncoderPrepared(this);
    }

    /** Queues one preview frame of the given size, timed now. */
    public void encodeFrame(byte[] nv21, int frameWidth, int frameHeight) {
        // System.nanoTime divided by 1000 gives the microseconds the codec timestamps use.
        encodeFrame(nv21, frameWidth, frameHeight, System.nanoTime() / 1000);
    }

    void encodeFrame(byte[] nv21, int frameWidth, int frameHeight, long presentationTimeUs) {
        if (!capturing || nv21 == null || nv21.length < frameWidth * frameHeight * 3 / 2) return;
        // The crop is the smaller of target and frame, rounded down to even so no 2x2 chroma block
        // is split; a 1280x720 target on a 1920x1080 frame gives w=1280, h=720, left=320, top=180.
        int w = Math.min(width, frameWidth) & ~1;
        int h = Math.min(height, frameHeight) & ~1;
        int left = ((frameWidth - w) / 2) & ~1;
        int top = ((frameHeight - h) / 2) & ~1;
        if (frame == null || frame.length != w * h * 3 / 2) frame = new byte[w * h * 3 / 2];
        for (int y = 0; y < h; y++) {
            System.arraycopy(nv21, (top + y) * frameWidth + left, frame, y * w, w);
        }
        int uvStart = frameWidth * frameHeight;
        for (int y = 0; y < h / 2; y++) {
            // Chroma rows are half as many, so the crop's first chroma row is top/2; left is even,
            // so it starts on a pair.
            int src = uvStart + (top / 2 + y) * frameWidth + left;
            int dst = w * h + y * w;
            for (int x = 0; x < w; x += 2) {
                // Swaps each pair, turning NV21's V,U order into the U,V order of semi-planar
                // 4:2:0.
                frame[dst + x] = nv21[src + x + 1];
                frame[dst + x + 1] = nv21[src + x];
            }
        }
        encode(ByteBuffer.wrap(frame), frame.length, presentationTimeUs);
        frameAvailableSoon();
    }
}
