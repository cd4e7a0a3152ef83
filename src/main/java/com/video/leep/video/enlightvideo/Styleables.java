package com.video.leep.video.enlightvideo;

/**
 * The app's styleable attribute sets, as the views read them.
 */
public final class Styleables {
    private Styleables() {
    }

    public static final int[] CollapsableListView = R.styleable.CollapsableListView;
}
