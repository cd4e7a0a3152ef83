/*
 * Handles a tap on a filter tile by moving the adapter's selection, refreshing the old and new
 * rows, and reporting position and mode to the listener.
 */
package com.video.leep.video.enlightvideo.ui.choosestyle;

import android.view.View;

class FilterItemClickListener implements View.OnClickListener {
    final VideoFiltersAdapter adapter;
    final VideoFiltersAdapter.VideoFilterViewHolder viewHolder;

    FilterItemClickListener(VideoFiltersAdapter adapter, VideoFiltersAdapter.VideoFilterViewHolder viewHolder) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        // Updating old as well as new positions
        int oldPosition = adapter.selectedPosition;
        adapter.selectedPosition = viewHolder.getAdapterPosition();
        // The mode is 2 when the tapped item was already selected and 1 otherwise: position 3
        // tapped again gives 2, while 3 then 5 gives 1.
        adapter.updateMode = oldPosition == adapter.selectedPosition ? 2 : 1;
        adapter.notifyItemChanged(oldPosition);
        adapter.notifyItemChanged(adapter.selectedPosition);

        adapter.listener.onItemClicked(adapter.selectedPosition, adapter.updateMode);
    }
}
