package unnamed;

import android.content.res.Resources;

/**
 * Converts density-independent pixels to the screen's pixels.
 */
public class DisplayUtils {
    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
