package com.video.leep.video.enlightvideo.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.selvatec.testapp.config.ConfigAdsLib;
import com.video.leep.video.enlightvideo.db.DatabaseHelper;
import com.video.leep.video.enlightvideo.edit.helpers.ToolsAll;

import unnamed.VideoFilter;
import unnamed.VideoTheme;

/**
 * Base of the app's screens. Once the screen's layout is set, a screen that shows ads gets them in
 * the places its layout names: the banner in "ln_banner" (else "projects_ad_container"), a native
 * ad in "ln_native", and the ad buttons "btn_ads_my_studio", "img_box_gift_for_you" and
 * "btn_ads_export".
 */
public abstract class BaseActivity extends AppCompatActivity {

    /** The theme and filter a new style selection starts from. */
    public static VideoTheme defaultTheme = VideoTheme.NONE;
    public static VideoFilter defaultFilter = VideoFilter.NORMAL;

    /**
     * Puts the fragment in the container, replacing what is there; optionally on the back stack
     * (Back closes it) and with a fade.
     */
    public void showFragment(int containerId, Fragment fragment, boolean addToBackStack, boolean animate) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (animate) {
            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out,
                    android.R.anim.fade_in, android.R.anim.fade_out);
        }
        transaction.replace(containerId, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    /**
     * Whether the screen shows ads; screens that sell the app's own subscription show none.
     */
    public boolean shouldShowAds() {
        return true;
    }

    public DatabaseHelper getDatabaseHelper() {
        return DatabaseHelper.getInstance(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (shouldShowAds()) {
            showAds();
        }
    }

    private void showAds() {
        if (hasView("ln_banner")) {
            ConfigAdsLib.showBannerLib(this);
        } else if (hasView("projects_ad_container")) {
            ConfigAdsLib.showBannerLib3(this);
        }
        if (hasView("ln_native")) {
            ConfigAdsLib.showNativeLib(this);
        }
        if (hasView("btn_ads_my_studio")) {
            ConfigAdsLib.actionButtonAdsMyStudio(this);
        }
        if (hasView("img_box_gift_for_you")) {
            ConfigAdsLib.actionButtonAds(this);
        }
        if (hasView("btn_ads_export")) {
            ConfigAdsLib.actionButtonAdsExport(getWindow().getDecorView(), this);
        }
    }

    private boolean hasView(String name) {
        int id = ToolsAll.findViewId(this, name);
        return id != 0 && findViewById(id) != null;
    }
}
