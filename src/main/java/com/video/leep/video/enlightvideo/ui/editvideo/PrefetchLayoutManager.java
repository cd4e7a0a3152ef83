/*
 * Linear layout manager that makes RecyclerView lay out a fixed extra distance past the visible
 * area, so off-screen items are prepared before they scroll in.
 */
package com.video.leep.video.enlightvideo.ui.editvideo;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import unnamed.Dimens;

/**
 * Linear layout manager whose getExtraLayoutSpace(state) always returns 2000 dp, whatever the state.
 */
public class PrefetchLayoutManager extends LinearLayoutManager {
    /**
     * Computed once per instance through Dimens.dp, so every layout pass gets the same value.
     */
    private int prefetchDistance = Dimens.dp(2000);
    private Context context;
    public PrefetchLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        this.context = context;
    }

    @Override
    protected int getExtraLayoutSpace(RecyclerView.State state) {
        return prefetchDistance;
    }
}
