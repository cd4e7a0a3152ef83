package unnamed;

/**
 * One camera preview frame (NV21) queued for the stop-motion encoder, with its presentation time.
 */
public class EncoderFrame {
    public final byte[] data;
    public final long presentationTimeUs;
    public final int orientation;

    public EncoderFrame(byte[] data, long presentationTimeUs, int orientation) {
        this.data = data;
        this.presentationTimeUs = presentationTimeUs;
        this.orientation = orientation;
    }
}
