/*
 * Stand-in for the ad network's rewarded video, an outside service: there is no ad, so it
 * never rewards, and says so to the listener.
 */
package com.videoreader.reader;

import android.app.Activity;

public class RewardedVideo {
    public static void show(String placement, Activity activity, NTBNListener listener) {
        listener.onFinish(false, AdCenter.NO_AD);
    }
}
