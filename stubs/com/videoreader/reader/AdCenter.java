/*
 * Stand-in for the ad network, an outside service: it shows no ad and reports that to the
 * listener.
 */
package com.videoreader.reader;

import android.app.Activity;
import android.view.ViewGroup;

public class AdCenter {
    public static final String NO_AD = "no ad: the ad network is not part of this build";

    public static void showBanner(String placement, Activity activity, ViewGroup container, NTBNListener listener) {
        listener.onFinish(false, NO_AD);
    }

    public static void showNative(String placement, Activity activity, String containerName, NTBNListener listener) {
        listener.onFinish(false, NO_AD);
    }
}
