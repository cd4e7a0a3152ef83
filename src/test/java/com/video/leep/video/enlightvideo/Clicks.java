package com.video.leep.video.enlightvideo;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;

/**
 * ButterKnife's debounced clicks share one static switch that a main-looper post turns back on;
 * a test that ends before that post leaves clicks off for the next test in the same JVM.
 */
public final class Clicks {
    private Clicks() {
    }

    public static void enable() {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
