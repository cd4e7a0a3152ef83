package unnamed;

import com.video.leep.video.enlightvideo.AppPreferences;

/**
 * Whether a product was bought: the lifetime licence (PremiumChecker's flag) covers every
 * product; a single product is kept as a preference flag named by its id. Only a confirmed
 * purchase sets them.
 */
public class PurchaseChecker {
    public static boolean isPurchased(AppPreferences prefs, String productId) {
        return PremiumChecker.isPremium(prefs) || prefs.getFlag(productId);
    }
}
