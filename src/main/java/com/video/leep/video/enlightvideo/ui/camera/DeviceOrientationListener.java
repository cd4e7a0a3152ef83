package com.video.leep.video.enlightvideo.ui.camera;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * Follows how the device is held, in steps of 90 degrees, and turns the icons to match.
 */
class DeviceOrientationListener extends OrientationEventListener {
    final CameraActivity act;

    DeviceOrientationListener(CameraActivity act, Context context, int rate) {
        super(context, rate);
        this.act = act;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (orientation == ORIENTATION_UNKNOWN) return;
        act.deviceOrientation = (orientation + 45) / 90 * 90 % 360;
        act.mVgRootView.setOrientation(act.deviceOrientation);
    }
}
