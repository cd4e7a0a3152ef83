package unnamed;

import android.app.Activity;

import com.video.leep.video.enlightvideo.AppPreferences;
import com.video.leep.video.enlightvideo.R;
import com.video.leep.video.enlightvideo.ui.dialog.DialogHelper;
import com.videoreader.reader.RewardedVideo;

/**
 * The unlock dialog of a premium feature (DialogHelper's ad-unlock dialog): Watch plays a
 * rewarded video and unlocks the feature once only when the ad network reports it watched
 * (otherwise it says no video is available); Subscribe goes to the listener, which opens the
 * subscription screen.
 */
public class PremiumDialog {

    /**
     * The last argument is passed false by every caller; what true meant is not known, so it is
     * not used.
     */
    public static void show(Activity activity, AppPreferences prefs, PremiumFeature feature,
                            DialogHelper.AdUnlockListener listener, boolean unused) {
        if (activity == null || listener == null) {
            return;
        }
        Analytics.logEvent("Unlock dialog " + (feature != null ? feature.name() : ""));
        DialogHelper.showAdUnlockDialog(activity, new DialogHelper.AdUnlockListener() {
            @Override
            public void onCancelClicked() {
                listener.onCancelClicked();
            }

            @Override
            public void onSubscribeClicked() {
                listener.onSubscribeClicked();
            }

            @Override
            public void onWatchClicked() {
                RewardedVideo.show("unlock", activity, (rewarded, description) -> {
                    if (rewarded) {
                        listener.onWatchClicked();
                    } else {
                        Analytics.log("rewarded video: " + description);
                        DialogHelper.showLongToast(activity, R.string.premium_no_video);
                    }
                });
            }
        });
    }
}
