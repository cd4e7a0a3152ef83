package com.selvatec.testapp.config;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryConfig;
import com.flurry.android.FlurryConfigListener;
import com.selvatec.testapp.update.NewUpdateDialog;
import com.selvatec.testapp.utils.SecurityUtils;
import com.selvatec.testapp.utils.Utility;
import com.video.leep.video.enlightvideo.edit.helpers.AdsUtility.MoreAppModel;
import com.video.leep.video.enlightvideo.edit.helpers.AdsUtility.UpdatedModel;
import com.video.leep.video.enlightvideo.edit.screen.MoreAppDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches remote config through Flurry, turns it into the more-apps list and the update info, and
 * keeps ad ids in a SharedPreferences file named after the package.
 */
public class ConfigFlurry {

    public static String TAG =  ConfigFlurry.class.getName();

    public static ArrayList<MoreAppModel> listMoreAppObject = new ArrayList<>();
    public static ArrayList<UpdatedModel> mListUpdateVersion = new ArrayList<>();
    private static FlurryConfigListener mConfigListener;

    static void funcQueryFlurry(final Activity activity, String flurryID) {
        try {
            // Both flags are static and shared across calls. Resetting them here lets a later call
            // parse the config again.
            isCheckQuery = false;
            isCheckChangeScreen = false;

            // The agent is built before FlurryConfig is used, and the listener is registered
            // before fetchConfig(), so no callback can arrive unheard. It replaces the listener of
            // an earlier call, which holds that call's activity.
            new FlurryAgent.Builder().build(activity, flurryID);

            final FlurryConfig mFlurryConfig = FlurryConfig.getInstance();
            mFlurryConfig.unregisterListener(mConfigListener);
            mFlurryConfig.registerListener(mConfigListener = new FlurryConfigListener() {

                @Override
                public void onFetchNoChange() {
                }

                @Override
                public void onFetchError(boolean isRetrying) {
                    Log.e("TAGGGGG", "onFetchError");
                    if (!isCheckChangeScreen) {
                        isCheckChangeScreen = true;
                    }
                }

                @Override
                public void onFetchSuccess() {
                    // Fetched values only become visible to getString() once activated. Activation
                    // then leads to onActivateComplete, where the data is read.
                    mFlurryConfig.activateConfig();
                    Log.e("TAGGGGG", "onFetchSuccess");
                }

                @Override
                public void onActivateComplete(boolean isCache) {
                    Log.e("TAGGGGG", "onActivateComplete");
                    // onActivateComplete can fire more than once, once from cache and once after a
                    // fetch (isCache). The flag limits initData to one run per funcQueryFlurry
                    // call.
                    if (!isCheckQuery) {
                        initData(mFlurryConfig, activity);
                        isCheckQuery = true;
                    }

                }
            });
            mFlurryConfig.fetchConfig();
        } catch (Exception ex) {
            // Any setup failure is only logged. Nothing here retries.
            Log.e("TAGGGGG", "Exception__total: " + ex.getMessage());

            ex.printStackTrace();
        }
    }

    private static void initData(FlurryConfig mFlurryConfig, Activity activity) {
        try {
            // more apps list
            String strQueryFlurry = mFlurryConfig.getString("ma", "-1");
            String strDecodeFlurry = SecurityUtils.decode(strQueryFlurry);

            // Expected shape: {"apps":[{pkm, icon, des, cover, title, priority, numberRate,
            // totalDownload}, ...]}. Every field uses getString, so an app with a missing key is
            // skipped; the other apps and the update info are still read.
            JSONObject root = new JSONObject(strDecodeFlurry);
            JSONArray jsArray = root.getJSONArray("apps");
            int size = jsArray.length();
            for (int i = 0; i < size; i++) {
                try {
                    JSONObject mObject = jsArray.getJSONObject(i);
                    // priority arrives as a string and is parsed to int: "3" becomes 3. A
                    // non-numeric value throws NumberFormatException.
                    MoreAppModel moreAppObject = new MoreAppModel(
                            mObject.getString("pkm"),
                            mObject.getString("icon"),
                            mObject.getString("des"),
                            mObject.getString("cover"),
                            mObject.getString("title"),
                            Integer.parseInt(mObject.getString("priority")),
                            mObject.getString("numberRate"),
                            mObject.getString("totalDownload"));
                    MoreAppDialog.setMoreAppObject(moreAppObject);
                } catch (Exception ex) {
                    Log.e("TAGGGGG", "Exception_moreApp: " + ex.getMessage());
                }
            }
            // update info
            String strDecodeUpdateFlurry = SecurityUtils.decode(mFlurryConfig.getString("updatev", "-1"));

            JSONObject mObject2 = new JSONObject(strDecodeUpdateFlurry);
            UpdatedModel updateAppObject = new UpdatedModel();
            updateAppObject.setTitle(mObject2.getString("title"));
            updateAppObject.setDes(mObject2.getString("des"));
            updateAppObject.setStatus(mObject2.getInt("status"));
            updateAppObject.setUrl(mObject2.getString("url"));
            updateAppObject.setUrl(mObject2.getString("url"));
            updateAppObject.setForce(mObject2.getBoolean("force"));
            updateAppObject.setVersionCode(mObject2.getInt("version_code"));
            NewUpdateDialog.setmUpdatedModel(updateAppObject);

        } catch (Exception ex) {

            Log.e("TAGGGGG", "Exception_onActivateComplete: " + ex.getMessage());
            ex.printStackTrace();

        }
    }


    /**
     * Shows the dialog only when the remote version_code is above the installed one and status is
     * 1. For example, remote 12 over installed 11 shows it, while 11 over 11 does not. If the
     * package lookup fails, the installed code counts as 0. force is not checked here.
     */
    public static void checkVersionUpdate(final Activity activity, UpdatedModel updatedModel) {
        PackageInfo pInfo = null;
        try {
            pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        int currentAppVersionCode = 0;
        if (pInfo != null) {
            currentAppVersionCode = pInfo.versionCode;
        }
        if (updatedModel != null) {
            if (updatedModel.getVersionCode() > currentAppVersionCode) {
                if (updatedModel.getStatus() == 1) {
                    NewUpdateDialog updateVersionDialog = new NewUpdateDialog(activity);
                    // Showing a dialog on a finishing activity can throw a window
                    // BadTokenException, so it is skipped.
                    if (!activity.isFinishing()) {
                        Utility.setUpDialog(updateVersionDialog, activity);
                        updateVersionDialog.show();
                    }
                }
            }
        }
    }


    /**
     * preference keys of the ad ids
     */

    private static final String ID_BANNER_FB = "ID_BANNER_FB";
    private static final String ID_NATIVE_FB = "ID_NATIVE_FB";
    private static final String ID_NATIVE_BANNER_FB = "ID_NATIVE_BANNER_FB";
    private static final String ID_NATIVE_BANNER_ADMOB = "ID_NATIVE_BANNER_ADMOB";
    private static final String CHECK_FB = "CHECK_FB";
    /**
     * The stored key is "ID_NATIVE_ADS", not the constant's name. Changing it would orphan values
     * already saved.
     */
    private static final String ID_NATIVE_ADMOB = "ID_NATIVE_ADS";
    private static final String ID_BANNER_ADMOB = "ID_BANNER_ADMOB";

    private static boolean isCheckQuery = false;
    private static boolean isCheckChangeScreen = false;

    private static void setIdBannerFacebook(Activity activity, String idAds){
        // All ad ids share this one preferences file. apply() writes asynchronously, and the
        // getters return "" for keys never set.
        SharedPreferences pre = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pre.edit();
        editor.putString(ID_BANNER_FB, idAds);
        editor.apply();
    }

    private static void setIdNativeFacebook(Activity activity, String idAds) {
        SharedPreferences pre = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pre.edit();
        editor.putString(ID_NATIVE_FB, idAds);
        editor.apply();
    }

    private static void setIdNativeBannerFacebook(Activity activity, String idAds) {
        SharedPreferences pre = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pre.edit();
        editor.putString(ID_NATIVE_BANNER_FB, idAds);
        editor.apply();
    }

    private static void setIdNativeBannerAdMob(Activity activity, String idAds) {
        SharedPreferences pre = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pre.edit();
        editor.putString(ID_NATIVE_BANNER_ADMOB, idAds);
        editor.apply();
    }

    /**
     * The flag is stored as a string, not a boolean.
     */
    private static void setEnableFB(Activity activity, String idAds){
        SharedPreferences pre = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pre.edit();
        editor.putString(CHECK_FB, idAds);
        editor.apply();
    }

    private static void setIdNativeAdMob(Activity activity, String idAds) {
        SharedPreferences pre = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pre.edit();
        editor.putString(ID_NATIVE_ADMOB, idAds);
        editor.apply();
    }

    private static void setIdBannerAdMob(Activity activity,  String idAds){
        SharedPreferences pre = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pre.edit();
        editor.putString(ID_BANNER_ADMOB, idAds);
        editor.apply();
    }

    public static String getIdBannerFB(Activity activity) {
        SharedPreferences pre = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        return pre.getString(ID_BANNER_FB, "");
    }

    public static String getIdNativeFB(Activity activity) {
        SharedPreferences pre = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        return pre.getString(ID_NATIVE_FB, "");
    }

    public static String getIdNativeBannerFB(Activity activity) {
        SharedPreferences pre = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        return pre.getString(ID_NATIVE_BANNER_FB, "");
    }

    public static String getIdNativeBannerAdMob(Activity activity) {
        SharedPreferences pre = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        return pre.getString(ID_NATIVE_BANNER_ADMOB, "");
    }


    public static String getEnableFB(Activity activity) {
        SharedPreferences pre = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        return pre.getString(CHECK_FB, "");
    }

    public static String getIdBannerAdMob(Activity activity) {
        SharedPreferences pre = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        return pre.getString(ID_BANNER_ADMOB, "");
    }

    public static String getIdNativeAdMob(Activity activity) {
        SharedPreferences pre = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        return pre.getString(ID_NATIVE_ADMOB, "");
    }




}
