package com.video.leep.video.enlightvideo.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The camera screen's root. The screen stays portrait; its icons turn to stay upright as the
 * device turns.
 */
public class RotatingCameraUi extends FrameLayout {
    private int orientation;

    public RotatingCameraUi(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Turns the icons for a device turned by 0, 90, 180 or 270 degrees. */
    public void setOrientation(int degrees) {
        if (degrees == orientation) return;
        orientation = degrees;
        rotateIcons(this, -degrees);
    }

    public void resetOrientation() {
        orientation = 0;
        rotateIcons(this, 0);
    }

    private static void rotateIcons(ViewGroup group, float rotation) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ImageView) child.animate().rotation(rotation).setDuration(200);
            else if (child instanceof ViewGroup) rotateIcons((ViewGroup) child, rotation);
        }
    }
}
