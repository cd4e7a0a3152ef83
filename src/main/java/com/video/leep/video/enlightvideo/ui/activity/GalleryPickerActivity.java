package com.video.leep.video.enlightvideo.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.video.leep.video.enlightvideo.R;
import com.video.leep.video.enlightvideo.ui.editvideo.EditVideoActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.ImportController;
import unnamed.MediaType;

/**
 * The gallery picker: the device's videos and photos in two tabs; taps pick media in order (the
 * number on a pick is its place among the new clips) and Add imports them at the end of the
 * current project (EditorSession). Opened by the editor, it hands the new clips' ids back as its
 * result; opened for a new project, it then opens the editor with them.
 */
public class GalleryPickerActivity extends BaseActivity {
    /** The ids of the new clips, in clip order (ArrayList of Integer). */
    public static final String EXTRA_CLIP_IDS = "clip_ids";
    /** Whether every new clip is one of the app's own videos. */
    public static final String EXTRA_FROM_MY_VIDEOS = "from_my_videos";
    static final String EXTRA_OPEN_EDITOR = "open_editor";
    private static final int GRID_COLUMNS = 3;

    ImportController controller;
    private MediaAdapter adapter;
    private List<MediaType> media = new ArrayList<>();
    private Button importButton;
    private View videosTab;
    private View photosTab;
    private View emptyView;

    /** Picks media for the editor, which gets the new clips' ids as the result. */
    public static Intent createIntent(Context context) {
        return new Intent(context, GalleryPickerActivity.class);
    }

    /** Picks the first media of a new project (the current one), then opens the editor on it. */
    public static Intent createNewProjectIntent(Context context) {
        return createIntent(context).putExtra(EXTRA_OPEN_EDITOR, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_picker);
        controller = new ImportController(this);
        importButton = findViewById(R.id.gallery_import_button);
        videosTab = findViewById(R.id.gallery_tab_videos);
        photosTab = findViewById(R.id.gallery_tab_photos);
        emptyView = findViewById(R.id.gallery_empty);
        RecyclerView list = findViewById(R.id.gallery_media_list);
        list.setLayoutManager(new GridLayoutManager(this, GRID_COLUMNS));
        adapter = new MediaAdapter(controller);
        list.setAdapter(adapter);
        findViewById(R.id.gallery_cancel_button).setOnClickListener(v -> onBackPressed());
        videosTab.setOnClickListener(v -> controller.showTab(MediaType.Kind.VIDEOS));
        photosTab.setOnClickListener(v -> controller.showTab(MediaType.Kind.PHOTOS));
        importButton.setOnClickListener(v -> controller.importSelected());
        showSelection(controller.getSelected());
        controller.start();
    }

    @Override
    public void onBackPressed() {
        controller.cancel();
        super.onBackPressed();
    }

    /** The device's media as loaded, newest first. */
    public void showVideos(List<MediaType> media) {
        this.media = media;
    }

    /** Shows the media of one kind, and marks its tab. */
    public void showKind(MediaType.Kind kind) {
        videosTab.setSelected(kind == MediaType.Kind.VIDEOS);
        photosTab.setSelected(kind == MediaType.Kind.PHOTOS);
        List<MediaType> shown = new ArrayList<>();
        for (MediaType item : media) {
            if (item.getKind() == kind) {
                shown.add(item);
            }
        }
        adapter.setItems(shown);
        emptyView.setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** Shows the picks' numbers and how many the Add button adds. */
    public void showSelection(List<MediaType> selected) {
        adapter.notifyDataSetChanged();
        importButton.setText(getString(R.string.gallery_import, selected.size()));
        importButton.setEnabled(!selected.isEmpty());
    }

    /** The picks became clips of the project: back to the editor with their ids. */
    public void onClipsImported(ArrayList<Integer> ids, boolean fromMyVideos) {
        Intent data = new Intent();
        data.putIntegerArrayListExtra(EXTRA_CLIP_IDS, ids);
        data.putExtra(EXTRA_FROM_MY_VIDEOS, fromMyVideos);
        if (getIntent().getBooleanExtra(EXTRA_OPEN_EDITOR, false)) {
            startActivity(EditVideoActivity.createIntent(this).putExtras(data));
        } else {
            setResult(RESULT_OK, data);
        }
        finish();
    }

    /** The grid of one kind's media; a tap picks or drops one. */
    static class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.Holder> {
        private final ImportController controller;
        private List<MediaType> items = new ArrayList<>();

        MediaAdapter(ImportController controller) {
            this.controller = controller;
        }

        void setItems(List<MediaType> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery_media, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            final MediaType item = items.get(position);
            Glide.with(holder.thumb.getContext()).load(new File(item.getPath())).centerCrop()
                    .placeholder(R.drawable.placeholder_image).into(holder.thumb);
            long seconds = item.getDuration() / 1000;
            holder.duration.setText(item.getKind() == MediaType.Kind.VIDEOS
                    ? String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60) : "");
            int pick = controller.getSelected().indexOf(item);
            holder.order.setVisibility(pick >= 0 ? View.VISIBLE : View.GONE);
            holder.order.setText(String.valueOf(pick + 1));
            holder.itemView.setOnClickListener(v -> controller.toggle(item));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        static class Holder extends RecyclerView.ViewHolder {
            final ImageView thumb;
            final TextView duration;
            final TextView order;

            Holder(View view) {
                super(view);
                thumb = view.findViewById(R.id.gallery_media_thumb);
                duration = view.findViewById(R.id.gallery_media_duration);
                order = view.findViewById(R.id.gallery_media_order);
            }
        }
    }
}
