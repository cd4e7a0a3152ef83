package unnamed;

import com.video.leep.video.enlightvideo.AppPreferences;

/**
 * Whether the user has premium: the flag the billing service stores in the app preferences
 * once a subscription or the lifetime purchase is confirmed. Without it the premium features
 * stay locked.
 */
public class PremiumChecker {
    public static final String PREF_KEY_PREMIUM_FLAG = "PREF_KEY_PREMIUM_FLAG";

    public static boolean isPremium(AppPreferences prefs) {
        return prefs != null && prefs.getFlag(PREF_KEY_PREMIUM_FLAG);
    }
}
