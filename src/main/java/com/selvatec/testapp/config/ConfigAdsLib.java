package com.selvatec.testapp.config;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selvatec.testapp.utils.Utility;
import com.video.leep.video.enlightvideo.edit.helpers.ToolsAll;
import com.video.leep.video.enlightvideo.edit.screen.MainActivity;
import com.video.leep.video.enlightvideo.edit.screen.MoreAppDialog;
import com.videoreader.reader.AdCenter;
import com.videoreader.reader.NTBNListener;

public class ConfigAdsLib {
    public static void showBannerLib(Activity activity) {

        // findViewById returns null when the current layout has no view with this id, and that
        // null is still passed on to AdCenter.
        LinearLayout viewGroup = activity.findViewById(ToolsAll.findViewId(activity, "ln_banner"));
        AdCenter.showBanner("ln_banner", activity, viewGroup, new NTBNListener() {
            @Override
            public void onFinish(boolean result, String description) {
                Log.e("activity", "BanneronFinish: " + description + " --- " + result);

            }
        });
    }
    public static void showBannerLib3(Activity activity) {

        LinearLayout viewGroup = activity.findViewById(ToolsAll.findViewId(activity, "projects_ad_container"));
        // The placement key stays "ln_banner" while the container is "projects_ad_container", so
        // the ad is chosen separately from where it is placed.
        AdCenter.showBanner("ln_banner", activity, viewGroup, new NTBNListener() {
            @Override
            public void onFinish(boolean result, String description) {
                Log.e("activity", "BanneronFinish: " + description + " --- " + result);

            }
        });
    }
    public static void showBannerLib2(Activity activity, String banner) {

        LinearLayout viewGroup = activity.findViewById(ToolsAll.findViewId(activity, banner));
        // The banner parameter only picks the container view. Every call still requests the
        // "ln_banner" placement.
        AdCenter.showBanner("ln_banner", activity, viewGroup, new NTBNListener() {
            @Override
            public void onFinish(boolean result, String description) {
                Log.e("activity", "BanneronFinish: " + description + " --- " + result);

            }
        });
    }

    public static void showNativeLib(Activity activity) {

        // "ln_native" is passed both as the placement key and as the name of the target view.
        AdCenter.showNative("ln_native", activity, "ln_native", new NTBNListener() {
            @Override
            public void onFinish(boolean result, String description) {
                Log.e("xdasd", "NativeonFinish: " + description + " --- " + result);

            }
        });
    }

    /**
     * The button is looked up inside the given view rather than the activity's layout. The
     * activity is still needed to resolve the id and to run the ad.
     */
    public static void actionButtonAdsExport(View view, final Activity activity) {
        ImageView img = view.findViewById(ToolsAll.findViewId(activity, "btn_ads_export"));
        // The button's drawable must be an AnimationDrawable, or the casts below throw
        // ClassCastException. Looping is switched on after start(), so the animation keeps
        // repeating.
        Drawable drawable = img.getDrawable();
        ((AnimationDrawable) drawable).start();
        ((AnimationDrawable) drawable).setOneShot(false);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VictoryAction.loadAndShowAds(activity);
            }
        });
    }

    public static void actionButtonAds(final Activity activity) {
        ImageView img = activity.findViewById(ToolsAll.findViewId(activity, "img_box_gift_for_you"));
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VictoryAction.loadAndShowAds(activity);
            }
        });
    }

    /**
     * Same as actionButtonAdsExport, except the button is looked up in the activity's own layout.
     * The same AnimationDrawable requirement applies.
     */
    public static void actionButtonAdsMyStudio(final Activity activity) {
        ImageView img = activity.findViewById(ToolsAll.findViewId(activity, "btn_ads_my_studio"));
        Drawable drawable = img.getDrawable();
        ((AnimationDrawable) drawable).start();
        ((AnimationDrawable) drawable).setOneShot(false);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VictoryAction.loadAndShowAds(activity);
            }
        });
    }

    // open the main screen after 3s
    public static void onSetDelay(final Activity activity) {
        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one, such as the main thread. finish() runs after startActivity so this screen
        // leaves the back stack.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                activity.startActivity(new Intent(activity, MainActivity.class));
                activity.finish();
            }
        }, 3000);
    }

    public static void logcheckMoreApp() {
        // There is no activity parameter. The dialog is bound to whatever
        // MainActivity.returnActivity() returns at call time.
        MoreAppDialog more = new MoreAppDialog(MainActivity.returnActivity(), 1);
        Utility.setUpDialog(more, MainActivity.returnActivity());
        more.show();
    }

    public static void logcheckRate() {
        Log.e("showLog", "showLog:  rate");
    }



}
