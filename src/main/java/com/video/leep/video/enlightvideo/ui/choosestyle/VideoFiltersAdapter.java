/*
 * Binds FilterItem rows into a RecyclerView. Each row shows the filter's name string and shows the
 * premium view only for premium items. A row is marked selected when its position equals
 * selectedPosition. Taps go through a FilterItemClickListener, made once per view holder, which is
 * given this adapter and that holder.
 */
package com.video.leep.video.enlightvideo.ui.choosestyle;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.video.leep.video.enlightvideo.R;

import java.util.List;

import unnamed.FilterItem;

/**
 * The horizontal strip of filters: each shows its name, a premium mark and whether it is selected.
 * A tap on a new item reports mode 1, a tap on the selected one mode 2.
 */
public class VideoFiltersAdapter extends RecyclerView.Adapter<VideoFiltersAdapter.VideoFilterViewHolder> {

    /**
     * Callback for a tapped filter, with the adapter position and a mode value.
     */
    interface ItemListener {
        void onItemClicked(int position, int mode);
    }

    private final List<FilterItem> items;
    final ItemListener listener;
    /**
     * Compared with each bound position in onBindViewHolder; changing it redraws nothing until the
     * affected rows are rebound.
     */
    int selectedPosition;
    int updateMode;

    VideoFiltersAdapter(List<FilterItem> items, ItemListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public VideoFilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_filter, parent, false);
        VideoFilterViewHolder holder = new VideoFilterViewHolder(view);
        // Attached once per created view, not per bind, so the listener gets the holder, whose row
        // changes as the view is recycled.
        view.setOnClickListener(new FilterItemClickListener(this, holder));
        return holder;
    }

    @Override
    public void onBindViewHolder(VideoFilterViewHolder holder, int position) {
        FilterItem item = items.get(position);
        holder.name.setText(item.getFilter().getNameRes());
        holder.premium.setVisibility(item.isPremium() ? View.VISIBLE : View.GONE);
        // Set both ways on every bind so that a recycled row does not keep the highlight of the
        // row it showed before.
        holder.itemView.setSelected(position == selectedPosition);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class VideoFilterViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final View premium;

        VideoFilterViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.video_filter_name);
            premium = itemView.findViewById(R.id.video_filter_premium);
        }
    }
}
