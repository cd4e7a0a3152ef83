package com.selvatec.testapp.config;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.widget.LinearLayout;

import com.selvatec.testapp.dialog.LoadingStartDialog;
import com.selvatec.testapp.update.NewUpdateDialog;
import com.selvatec.testapp.utils.AdsUtil;
import com.selvatec.testapp.utils.SecurityUtils;
import com.selvatec.testapp.utils.Utility;
import com.video.leep.video.enlightvideo.edit.helpers.ToolsAll;
import com.video.leep.video.enlightvideo.edit.screen.MoreAppDialog;
import com.videoreader.reader.AdCenter;
import com.videoreader.reader.NTBNListener;

public class VictoryAction {
    private static LoadingStartDialog mDialog;
    private static final String TAG = VictoryAction.class.getName();

    public static void start(Activity activity) {
        // The id is kept encoded and decoded at run time. The same value goes to both AdsUtil and
        // the Flurry setup.
        String flurryID = SecurityUtils.decode("MlQ1VjNWUURKS1NaSEo1Nk0yN1c=");
        AdsUtil.start(activity, flurryID);
        ConfigFlurry.funcQueryFlurry(activity, flurryID);
    }

    public static void start2(final Activity activity) {
        Handler handler = new Handler();
        // Waits 2000 ms before starting. The Handler runs on the calling thread's Looper.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                start(activity);
            }
        }, 2000);
    }

    public static void showBanner(Activity activity, String param, String view) {
        LinearLayout viewGroup = activity.findViewById(ToolsAll.findViewId(activity, view));
        AdCenter.showBanner(param, activity, viewGroup, new NTBNListener() {
            @Override
            public void onFinish(boolean result, String description) {
                Log.e("activity", "BanneronFinish: " + description + " --- " + result);

            }
        });
    }

    public static void showNative(Activity activity, String param) {
        // Only the placement varies. The target view is always "ln_native".
        AdCenter.showNative(param, activity, "ln_native", new NTBNListener() {
            @Override
            public void onFinish(boolean result, String description) {
                Log.e("xdasd", "NativeonFinish: " + description + " --- " + result);

            }
        });
    }

    public static void loadAndShowAds(Activity activity) {
        // Every ad button funnels into the single "edit_screen" placement.
        AdsUtil.loadAndRunads(activity, "edit_screen");
    }


    public static void checkUpdate(final Activity activity) {
        // The 10 s delay gives the remote fetch time to supply update info. Nothing waits beyond
        // that, and the check runs even if the activity has finished.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                NewUpdateDialog.checkVersionUpdate(activity);
            }
        }, 10000);
    }

    public static void clickMoreAppButton(Activity activity) {
        MoreAppDialog more = new MoreAppDialog(activity, 1);
        Utility.setUpDialog(more, activity);
        more.show();
    }

    public static void clickMoreAppBack(Activity activity) {
        // Same as clickMoreAppButton, except the dialog gets 0 instead of 1.
        MoreAppDialog more = new MoreAppDialog(activity, 0);
        Utility.setUpDialog(more, activity);
        more.show();
    }

}
