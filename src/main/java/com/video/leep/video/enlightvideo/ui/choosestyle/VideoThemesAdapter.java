/*
 * Binds VideoTheme rows into a RecyclerView and tracks one selected position. A tap moves the
 * selection to the tapped row and asks the RecyclerView to rebind the old and new rows so their
 * selected state updates. It then reports the position to the ItemListener, after the state has
 * already changed.
 */
package com.video.leep.video.enlightvideo.ui.choosestyle;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.video.leep.video.enlightvideo.R;

import java.util.List;

import unnamed.VideoTheme;

/**
 * The horizontal strip of themes: name, premium mark and the selected one.
 */
public class VideoThemesAdapter extends RecyclerView.Adapter<VideoThemesAdapter.ThemeViewHolder> {

    interface ItemListener {
        void onThemeClicked(int position);
    }

    private final List<VideoTheme> themes;
    private final ItemListener listener;
    /**
     * Starts at 0, so the first theme shows as selected until another one is tapped.
     */
    int selectedPosition;

    VideoThemesAdapter(List<VideoTheme> themes, ItemListener listener) {
        this.themes = themes;
        this.listener = listener;
    }

    @Override
    public ThemeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_theme, parent, false);
        ThemeViewHolder holder = new ThemeViewHolder(view);
        view.setOnClickListener(v -> {
            // Read at click time because the holder is reused for different rows; NO_POSITION
            // means the row is gone or the data changed without a layout, so the tap is dropped.
            int position = holder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            int old = selectedPosition;
            selectedPosition = position;
            // Example: with row 2 selected, tapping row 5 rebinds rows 2 and 5. Tapping the row
            // that is already selected rebinds it twice and still reports the click.
            notifyItemChanged(old);
            notifyItemChanged(position);
            listener.onThemeClicked(position);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ThemeViewHolder holder, int position) {
        VideoTheme theme = themes.get(position);
        holder.name.setText(theme.getNameRes());
        holder.premium.setVisibility(theme.isPremium() ? View.VISIBLE : View.GONE);
        holder.itemView.setSelected(position == selectedPosition);
    }

    @Override
    public int getItemCount() {
        return themes.size();
    }

    static class ThemeViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final View premium;

        ThemeViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.video_theme_name);
            premium = itemView.findViewById(R.id.video_theme_premium);
        }
    }
}
