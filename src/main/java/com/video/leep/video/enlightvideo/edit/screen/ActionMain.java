/*
 * Static hooks the screens call for the update check, the promotion dialog, the back-press hint
 * and full-screen ads, and most of them pass the activity straight to VictoryAction. The two
 * "more" handlers first put an ActivityFinishListener into MoreAppDialog's static listener slot,
 * replacing any listener set earlier, and only then call VictoryAction.
 */
package com.video.leep.video.enlightvideo.edit.screen;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.Toast;

import com.selvatec.testapp.config.VictoryAction;

public class ActionMain {
    private static String PARAM_EFFECT = "click_activity_effects";
    private static String PARAM_ALBUM = "click_activity_album";
    private static String PARAM_SETTING = "click_activity_setting";
    private static String PARAM_SAVE = "click_activity_save";

    /**
     * Called from MainActivity.onCreate, right after the layout is set.
     */
    public static void startApp(Activity activity) {
        VictoryAction.checkUpdate(activity);
    }

    /**
     * Both "more" handlers give the dialog a listener that finishes the host, then pass the
     * activity to VictoryAction: showDialogMore uses the button call, showDialogMoreBack the back
     * call (type 0, whose close finishes the host).
     */
    public static void showDialogMore(Activity activity) {
        MoreAppDialog.setMoreAppListener(new ActivityFinishListener(activity));
        VictoryAction.clickMoreAppButton(activity);
    }

    public static void showDialogMoreBack(Activity activity) {
        MoreAppDialog.setMoreAppListener(new ActivityFinishListener(activity));
        VictoryAction.clickMoreAppBack(activity);
    }

    public static void loadAds(Activity activity) {
    }


    /**
     * Only shows the hint. MainActivity.onBackPressed decides whether a press exits by timing the
     * second press.
     */
    public static void onBackPress(Activity activity) {
        Toast.makeText(activity, "Press to exit", Toast.LENGTH_SHORT).show();

    }

     /**
      * The album, setting and save variants make the same VictoryAction call. MainActivity's test
      * button uses this one.
      */
     public static void runFullAdsAlbum(Activity activity){
         VictoryAction.loadAndShowAds(activity);

      }

     public static void runFullAdsSetting(Activity activity){
         VictoryAction.loadAndShowAds(activity);

     }

     public static void createBanner(final Activity activity, ViewGroup viewGroup) {

     }

    public static void createNative(final Activity activity, ViewGroup viewGroup) {
    }

     public static void runFullAdsSave(Activity activity){
         VictoryAction.loadAndShowAds(activity);

     }
}
