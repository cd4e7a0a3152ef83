/*
 * Binds one swatch per entry of the colour set, filling each swatch with its colour and the row
 * behind it with a highlight only at the selected position. A tap updates the selection itself and
 * then notifies the listener, so callers need not call setSelectedPosition on a tap.
 */
package com.video.leep.video.enlightvideo.ui.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.video.leep.video.enlightvideo.R;

import unnamed.ClipColors;
import unnamed.OnItemClickListener;

/**
 * The row of colour swatches on the crop screen. The selected swatch is framed; a tap selects it
 * and is reported with its position.
 */
public class ClipColorsAdapter extends RecyclerView.Adapter<ClipColorsAdapter.ColorViewHolder> {
    private final ClipColors colors;
    private final OnItemClickListener listener;
    /**
     * -1 matches no position, so nothing is framed until a selection is set.
     */
    private int selectedPosition = -1;

    public ClipColorsAdapter(ClipColors colors, OnItemClickListener listener) {
        this.colors = colors;
        this.listener = listener;
    }

    /**
     * Rebinds every row because both the old and the new framed row change.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_clip_color, parent, false);
        return new ColorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ColorViewHolder holder, int position) {
        holder.swatch.setBackgroundColor(colors.getColor(position));
        // 0 is fully transparent, which clears the frame left on a recycled row.
        holder.itemView.setBackgroundColor(position == selectedPosition
                ? ContextCompat.getColor(holder.itemView.getContext(), R.color.clip_color_selected) : 0);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time rather than captured at bind, since rows can
            // shift; NO_POSITION means the row is leaving the list, so the tap is ignored and the
            // listener is not called.
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) return;
            setSelectedPosition(pos);
            if (listener != null) {
                listener.onItemClick(v, pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return colors.getCount();
    }

    static class ColorViewHolder extends RecyclerView.ViewHolder {
        final View swatch;

        ColorViewHolder(View itemView) {
            super(itemView);
            swatch = itemView.findViewById(R.id.clip_color_swatch);
        }
    }
}
