/*
 * Receives AdsUtility's callbacks for one activity and logs each one under the tag "ABC". Loaded
 * config data leads to ActionMain.loadAds, and the loaded promotion list replaces MoreAppDialog's
 * shared list, which each dialog reads when it is built. The update, main-screen and screen-change
 * callbacks only log.
 */
package com.video.leep.video.enlightvideo.edit.screen;

import android.app.Activity;
import android.util.Log;

import com.video.leep.video.enlightvideo.edit.helpers.AdsUtility;

import java.util.ArrayList;

final class ActionMainAdsListener implements AdsUtility.OnAdsUtilListener {
      final  Activity activity;
        ActionMainAdsListener(Activity activity){
            this.activity = activity;
        }
        @Override
        public void onDataLoaded() {
            Log.e("ABC", "onDataLoaded: ");
            ActionMain.loadAds(activity);
        }

        @Override
        public void onMoreAppLoaded(ArrayList<AdsUtility.MoreAppModel> arrayList) {
            // arrayList must not be null, since its size is read for the log.
            Log.e("ABC", "onMoreAppLoaded: "+arrayList.size());
            MoreAppDialog.setMoreAppModelArrayList(activity,arrayList);

        }

        @Override
        public void showUpdateScreen(AdsUtility.UpdatedModel updatedModel) {
            Log.e("ABC", "showUpdateScreen: ");

        }

        @Override
        public void loadMainScreenParam() {
            Log.e("ABC", "loadMainScreenParam: ");
        }

        @Override
        public void changeScreen(Activity activity1, String nextActivity, boolean isLoadMoreOn) {
            Log.e("ABC", "changeScreen: ");
        }
    }
