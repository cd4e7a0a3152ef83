package unnamed;

/**
 * Sizes for showing a video in a view whose own size differs from the video's.
 */
public class VideoScaleUtils {

    /**
     * The horizontal and vertical factors from the view's area (its size less the paddings) to the
     * video's size: {videoWidth / width, videoHeight / height}. Their ratio is how much one axis
     * must be stretched against the other for the video to keep its aspect.
     */
    public static float[] calculateScale(int videoWidth, int videoHeight, int viewWidth, int viewHeight,
                                         int paddingHorizontal, int paddingVertical) {
        return new float[]{
                videoWidth / (float) (viewWidth - paddingHorizontal),
                videoHeight / (float) (viewHeight - paddingVertical)};
    }
}
