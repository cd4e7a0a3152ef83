package unnamed;

import android.app.Activity;

import com.video.leep.video.enlightvideo.ui.promo.PromoActivity;

/**
 * Opens the screens that sell the app's subscription.
 */
public class PurchaseScreens {
    public static void openSubscription(Activity activity) {
        activity.startActivity(PromoActivity.createIntent(activity));
    }
}
