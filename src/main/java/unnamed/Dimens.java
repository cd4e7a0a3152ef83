package unnamed;

import android.content.res.Resources;

/**
 * Converts sizes in dp to pixels of the device's screen.
 */
public final class Dimens {
    private Dimens() {
    }

    public static int dp(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
