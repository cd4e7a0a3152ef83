package unnamed;

import com.video.leep.video.enlightvideo.AppPreferences;

/**
 * Whether the user has premium: the lifetime-licence flag the app preferences keep once the
 * store confirms the purchase (the flag PurchaseChecker reads). Without it the premium features
 * stay locked.
 */
public class PremiumChecker {
    public static final String PREF_KEY_PREMIUM_FLAG = "premium_lifetime";

    public static boolean isPremium(AppPreferences prefs) {
        return prefs != null && prefs.getFlag(PREF_KEY_PREMIUM_FLAG);
    }
}
