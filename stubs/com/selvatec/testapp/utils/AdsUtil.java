/*
 * Stand-in for the ad network's start-up and full-screen ads, an outside service: it starts
 * nothing and shows no ad.
 */
package com.selvatec.testapp.utils;

import android.app.Activity;
import android.util.Log;

public class AdsUtil {
    private static final String TAG = "AdsUtil";

    public static void start(Activity activity, String appId) {
        Log.i(TAG, "ad network not started: not part of this build");
    }

    public static void loadAndRunads(Activity activity, String placement) {
        Log.i(TAG, "no ad for " + placement);
    }
}
