/*
 * Toggles the selection of the tapped row's clip and rebinds only that row, so its overlay and
 * icon update.
 */
package com.video.leep.video.enlightvideo.ui.delete_clips;

import android.view.View;

import unnamed.SelectableClip;

class DeleteItemClickListener implements View.OnClickListener {
    final DeleteClipsAdapter adapter;
    final DeleteClipsAdapter.DeleteVideoClipViewHolder holder;

    DeleteItemClickListener(DeleteClipsAdapter adapter, DeleteClipsAdapter.DeleteVideoClipViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The position is read from the holder at click time rather than captured at bind time, so
        // it follows the row if items move.
        int clickedPosition = holder.getAdapterPosition();
        SelectableClip selectableClip = adapter.clipList.get(clickedPosition);
        selectableClip.setSelected(!selectableClip.isSelected());
        adapter.notifyItemChanged(clickedPosition);
    }
}
