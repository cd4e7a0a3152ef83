package com.video.leep.video.enlightvideo.ui.choosestyle;

import com.video.leep.video.enlightvideo.VlogStarApp;

import java.util.List;

import unnamed.FilterItem;
import unnamed.PremiumDialog;

/**
 * A new filter is applied once it may be used (else the premium dialog offers it); a second tap
 * on the applied filter opens its intensity page.
 */
class FilterSelectionListener implements VideoFiltersAdapter.ItemListener {
    final ChooseStyleActivity activity;
    final List<FilterItem> items;

    FilterSelectionListener(ChooseStyleActivity activity, List<FilterItem> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onItemClicked(int position, int mode) {
        if (mode == 2 && items.get(position) == activity.selectedFilterItem) {
            activity.showAdjustFilterFragment();
            return;
        }
        FilterItem item = items.get(position);
        if (activity.canUseFilter(item.getFilter())) {
            activity.selectedFilterItem = item;
            activity.selectFilter(item.getFilter());
        } else {
            PremiumDialog.show(activity, VlogStarApp.fromContext(activity).getPrefs(), null,
                    new UnlockListener(activity, () -> {
                        activity.selectedFilterItem = item;
                        activity.selectFilter(item.getFilter());
                    }), false);
        }
    }
}
