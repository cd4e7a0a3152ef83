package com.video.leep.video.enlightvideo.ui.adapter;

import android.support.v7.widget.RecyclerView;

/**
 * A list adapter whose items the user reorders by dragging (driven by an ItemTouchHelper
 * callback): a drag starts, the item moves over others, and it is dropped.
 */
public interface DraggableAdapter {
    void onStartDrag(RecyclerView.ViewHolder holder);

    /** The dragged item passed from one position to another. */
    void onItemMove(int fromPosition, int toPosition);

    /** The item at a position was picked up. */
    void onItemSelected(int position);

    /** The item picked up at one position was dropped at another. */
    void onItemDropped(int fromPosition, int toPosition);
}
