/*
 * Adapter for a grid of share targets whose count and labels come from ShareUtils by position. The
 * owner sets two pieces of display state: a list of disabled positions and one default position.
 * Setting them does not redraw the grid; getView reads both each time it draws a cell, and it
 * reuses recycled cell views.
 */
package com.video.leep.video.enlightvideo.ui.save;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.video.leep.video.enlightvideo.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ShareUtils;

/**
 * The grid of share targets, named and ordered by ShareUtils as SaveVideoActivity's click switch
 * takes them: Snapchat, Messenger, GIF, Email, WhatsApp, More, Facebook, LinkedIn, Export GIF.
 * Disabled cells are drawn greyed; the default one is marked.
 */
class AppsAdapter extends BaseAdapter {
    private final Context context;
    private final List<Integer> disabledApps = new ArrayList<>();
    /**
     * -1 means no default, because no position is negative.
     */
    private int defaultAppIndex = -1;

    AppsAdapter(Context context) {
        this.context = context;
    }

    void setDefaultAppIndex(int defaultAppIndex) {
        this.defaultAppIndex = defaultAppIndex;
    }

    /**
     * Copies the given positions into its own list, and null clears every disabled mark.
     */
    void setDisabledApps(List<Integer> apps) {
        disabledApps.clear();
        if (apps != null) {
            disabledApps.addAll(apps);
        }
    }

    boolean isDisabled(int position) {
        // The position is boxed to an Integer, so contains compares by value: the list [2, 8]
        // disables the GIF and Export GIF cells.
        return disabledApps.contains(position);
    }

    @Override
    public int getCount() {
        return ShareUtils.getAppCount();
    }

    @Override
    public Object getItem(int position) {
        return ShareUtils.getAppName(context, position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_share_app, parent, false);
        TextView name = view.findViewById(R.id.share_app_name);
        name.setText(ShareUtils.getAppName(context, position));
        // Alpha and the activated state are set on every call, both ways, because a recycled view
        // still carries the values of the cell it drew before.
        view.setAlpha(isDisabled(position) ? 0.3f : 1f);
        view.setActivated(position == defaultAppIndex);
        return view;
    }
}
