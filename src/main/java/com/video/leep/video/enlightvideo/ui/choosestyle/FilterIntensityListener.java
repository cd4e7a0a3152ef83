package com.video.leep.video.enlightvideo.ui.choosestyle;

/**
 * Moves the selected filter's intensity live and keeps it on its list item; closing the page shows
 * the fullscreen button again.
 */
class FilterIntensityListener implements AdjustVideoFilterFragment.IntensityListener {
    final ChooseStyleActivity activity;
    final VideoFiltersAdapter adapter;

    FilterIntensityListener(ChooseStyleActivity activity, VideoFiltersAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onIntensityChanged(float intensity) {
        if (activity.filterIntensity != null) {
            activity.filterIntensity.setIntensity(intensity);
        }
        activity.selectedFilterItem.setIntensity(intensity);
        adapter.notifyItemChanged(adapter.selectedPosition);
    }

    @Override
    public void onClosed() {
        activity.setExpandButtonVisible(true);
    }
}
