/*
 * RecyclerView adapter for a list of video files. Each row shows a micro thumbnail decoded from
 * the file, the item's name, and play, delete and share buttons, and every tap goes to the one
 * callback given to the constructor. The adapter keeps its own copy of the items, which updateData
 * replaces before redrawing all rows. Row views are found by resource name through ToolsAll using
 * mContext, which onCreateViewHolder sets from the parent before each holder is built.
 */
package com.video.leep.video.enlightvideo.edit.screen;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import com.video.leep.video.enlightvideo.edit.helpers.ToolsAll;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyVideoAdapter extends RecyclerView.Adapter<MyVideoAdapter.VideoHolder> {

    public static final String TAG = MyVideoAdapter.class.getName();
    private Context mContext;
    /**
     * Owned copy: the constructor and updateData copy into it, so changes to the caller's list
     * show only after updateData.
     */
    private List<ObjectVideo> arrData = new ArrayList<>();
    /**
     * Dereferenced on every tap, so it must not be null.
     */
    private onMyVideoAdapterInterface mOnMyVideoAdapterInterface;

    class VideoHolder extends RecyclerView.ViewHolder {
        private TextView txvTitle;
        private ImageView imvPlay, imvShare, imvThumb, imvDelete;

        VideoHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For the whole-row tap, the row's position at the last layout pass indexes
                    // arrData. The buttons use the position captured at bind instead.
                    int position = getLayoutPosition();
                    mOnMyVideoAdapterInterface.onClickItem(arrData.get(position));
                }
            });
            // VideoHolder is an inner class, so these lookups use the adapter's current mContext.
            txvTitle = itemView.findViewById(ToolsAll.findViewId(mContext, "txv_title"));
            imvPlay = itemView.findViewById(ToolsAll.findViewId(mContext, "imv_play"));
            imvShare = itemView.findViewById(ToolsAll.findViewId(mContext, "imv_share"));
            imvThumb = itemView.findViewById(ToolsAll.findViewId(mContext, "cc_imv_thumb"));
            imvDelete = itemView.findViewById(ToolsAll.findViewId(mContext, "imv_delete"));
        }
    }

    public MyVideoAdapter(Context mContext, List<ObjectVideo> arrData, onMyVideoAdapterInterface mInterface) {
        this.mContext = mContext;
        this.arrData.clear();
        this.arrData.addAll(arrData);
        mOnMyVideoAdapterInterface = mInterface;
    }


    @NonNull
    @Override
    public VideoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Replaces the constructor's context with the parent's, which the holder's lookups then
        // use.
        mContext = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(ToolsAll.getIdLayout(mContext, "item_movie_studio"), parent, false);
        return new VideoHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull VideoHolder holder, int i) {

        // This position is captured at bind and passed to the button callbacks. updateData rebinds
        // every row through notifyDataSetChanged, which refreshes it.
        final int position = i;
        final ObjectVideo item = arrData.get(position);
        // The File is used only to get the absolute path for the thumbnail decoder.
        File file = new File(item.getPathFile());
        // The thumbnail is decoded synchronously on each bind and shown as it is, without a copy in
        // the gallery. It is null when no frame can be read, and then imvThumb is not set.
        Bitmap bMap = ThumbnailUtils.createVideoThumbnail(file.getAbsolutePath(), MediaStore.Video.Thumbnails.MICRO_KIND);
        if (bMap!=null) {
            holder.imvThumb.setImageBitmap(bMap);
        }
        holder.txvTitle.setText(item.getName());

        holder.imvPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnMyVideoAdapterInterface.clickPlay(item, position);
            }
        });
        holder.imvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete and share pass the path rather than the item, and the adapter doesn't
                // drop the row itself. The list changes only through updateData.
                mOnMyVideoAdapterInterface.clickDelete(item.getPathFile(), position);
            }
        });
        holder.imvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    mOnMyVideoAdapterInterface.clickShare(item.getPathFile(), position);
            }
        });
    }

    /**
     * Inserts the bitmap into the shared image MediaStore under the title "Title" and returns the
     * resulting URI for Picasso to load (none when the insert fails).
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return path == null ? null : Uri.parse(path);
    }


    @Override
    public int getItemCount() {
        return arrData.size();
    }


    /**
     * Clears before copying, so the new list replaces the rows rather than extending them.
     * notifyDataSetChanged then rebinds every visible row.
     */
    public void updateData(ArrayList<ObjectVideo> arrVideo) {
        arrData.clear();
        arrData.addAll(arrVideo);
        notifyDataSetChanged();
    }

    /**
     * Row callbacks, each one called on the main thread from a tap.
     */
    public interface onMyVideoAdapterInterface {
        void clickPlay(ObjectVideo item, int position);

        void onClickItem(ObjectVideo item);

        void clickDelete(String pathFile, int position);

        void clickShare(String pathFile, int position);
    }
}
