package com.video.leep.video.enlightvideo.ui.editvideo;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.video.leep.video.enlightvideo.ui.adapter.DraggableAdapter;

/**
 * Lets the user reorder the clip strip: a long press picks a clip up, dragging it over other
 * clips moves it, and letting go drops it. Empty slots are not dragged.
 */
class ClipTouchCallback extends ItemTouchHelper.Callback {
    private final VideoClipsAdapter adapter;
    private int dragFrom = RecyclerView.NO_POSITION;

    ClipTouchCallback(VideoClipsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (viewHolder.getAdapterPosition() >= adapter.getClipCount()) {
            return 0;
        }
        return makeMovementFlags(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        if (target.getAdapterPosition() >= adapter.getClipCount()) {
            return false;
        }
        ((DraggableAdapter) adapter).onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
            dragFrom = viewHolder.getAdapterPosition();
            adapter.onItemSelected(dragFrom);
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (dragFrom != RecyclerView.NO_POSITION) {
            int from = dragFrom;
            dragFrom = RecyclerView.NO_POSITION;
            adapter.onItemDropped(from, viewHolder.getAdapterPosition());
        }
    }
}
