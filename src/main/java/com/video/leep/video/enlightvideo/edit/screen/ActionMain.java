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

    public static void startApp(Activity activity) {
    }

    /**
     * Both "more" handlers only pass the activity to VictoryAction: showDialogMore uses the button
     * call, showDialogMore2 the back call.
     */
    public static void showDialogMore(Activity activity) {
        VictoryAction.clickMoreAppButton(activity);
    }

    public static void showDialogMore2(Activity activity) {
        VictoryAction.clickMoreAppBack(activity);
    }

    public static void loadAds(Activity activity) {
    }


    /**
     * Only shows a hint. MainActivity's onBackPressed decides whether a second press within 3
     * seconds leaves.
     */
    public static void onBackPress(Activity activity) {
        Toast.makeText(activity, "Press to exit", Toast.LENGTH_SHORT).show();

    }

     public static void runFullAdsAlbum(Activity activity){

      }

     public static void runFullAdsSetting(Activity activity){

     }

     public static void createBanner(final Activity activity, ViewGroup viewGroup) {

     }

    public static void createNative(final Activity activity, ViewGroup viewGroup) {
    }

     public static void runFullAdsSave(Activity activity){

     }
}
