/*
 * Feeds the horizontal delete-clips strip. The fragment passes in a list of selectable clips, and
 * each row is bound to show either a clip's key frame or a transition icon, with a selection
 * overlay. Tapping a row flips that clip's selection. The list is held by reference, so toggles
 * made by DeleteItemClickListener change the same SelectableClip objects the presenter later scans
 * when deleting.
 */
package com.video.leep.video.enlightvideo.ui.delete_clips;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.video.leep.video.enlightvideo.R;
import com.video.leep.video.enlightvideo.entity.VideoClip;
import com.video.leep.video.enlightvideo.entity.VideoFrame;

import java.util.ArrayList;
import java.util.List;

import unnamed.SelectableClip;
import unnamed.TransitionIcons;

public class DeleteClipsAdapter extends RecyclerView.Adapter<DeleteClipsAdapter.DeleteVideoClipViewHolder> {
    /**
     * Count cached by setClips; it does not change if the list is altered elsewhere.
     */
    private int itemCount;
    List<SelectableClip> clipList = new ArrayList<>();

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public void onBindViewHolder(DeleteVideoClipViewHolder holder, int position) {
        SelectableClip clipItem = null;
        // A null list or a position at or past itemCount leaves clipItem null, and bindClip then
        // returns without touching the row.
        if (clipList != null && position < itemCount) {
            clipItem = clipList.get(position);
        }

        holder.bindClip(clipItem);
    }

    @Override
    public DeleteVideoClipViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_delete_clip, parent, false));
    }

    public void setClips(List<SelectableClip> clips) {
        clipList = clips;
        // A null list throws here, before itemCount is updated.
        itemCount = clipList.size();
    }

    private DeleteVideoClipViewHolder createViewHolder(View view) {
        DeleteVideoClipViewHolder holder = new DeleteVideoClipViewHolder(view);
        // One listener serves both the frame image and the transition layout, so a tap on either
        // part of the row toggles the same item.
        DeleteItemClickListener itemListener = new DeleteItemClickListener(this, holder);
        holder.clipFrameImageView.setOnClickListener(itemListener);
        holder.transitionLayout.setOnClickListener(itemListener);
        return holder;
    }

    static class DeleteVideoClipViewHolder extends RecyclerView.ViewHolder {
        ImageView clipFrameImageView;
        View transitionLayout;
        ImageView transitionImageView;
        View clipBorderView;
        View picBadgeView;
        View selectedClipOverlayView;
        View selectedTransitionOverlayView;

        DeleteVideoClipViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bindClip(SelectableClip item) {
            if(item == null || item.getClip() == null) {
                return;
            }

            VideoClip clip = item.getClip();
            // The badge shows only for photo clips; INVISIBLE keeps its space in the row.
            picBadgeView.setVisibility(clip.isPhoto() ? View.VISIBLE : View.INVISIBLE);

            if(clip.isTransition()) {
                // Transition rows hide the frame views with GONE so they take no space, and show
                // the transition layout instead.
                clipFrameImageView.setVisibility(View.GONE);
                clipBorderView.setVisibility(View.GONE);
                selectedClipOverlayView.setVisibility(View.GONE);

                selectedTransitionOverlayView.setVisibility(item.isSelected() ? View.VISIBLE : View.INVISIBLE);

                transitionLayout.setVisibility(View.VISIBLE);
                // A selected transition shows the duration drawable in place of its own icon.
                transitionImageView.setImageResource(item.isSelected() ? R.drawable.edit_video_transition_duration : TransitionIcons.getIconRes(clip));
            } else {
                transitionLayout.setVisibility(View.INVISIBLE);
                selectedTransitionOverlayView.setVisibility(View.INVISIBLE);

                selectedClipOverlayView.setVisibility(item.isSelected() ? View.VISIBLE : View.INVISIBLE);
                clipBorderView.setVisibility(View.VISIBLE);
                clipFrameImageView.setVisibility(View.VISIBLE);

                // Holders are reused, so the old bitmap is cleared and a grey placeholder is set
                // before any new frame loads. A clip with no key frame keeps this placeholder.
                clipFrameImageView.setImageBitmap(null);
                clipFrameImageView.setBackgroundResource(R.color.background_dark_grey);

                VideoFrame keyFrame = clip.getKeyFrame();
                if (keyFrame != null) {
                    clipFrameImageView.setBackgroundColor(Color.BLACK);
                    clipFrameImageView.setRotation(clip.getRotateAngle());
                    // RGB_565 decoding uses 2 bytes per pixel instead of 4.
                    Glide.with(clipFrameImageView.getContext())
                            .load(keyFrame.getFile())
                            .asBitmap()
                            .format(DecodeFormat.PREFER_RGB_565)
                            .centerCrop()
                            .into(clipFrameImageView);
                }
            }
        }
    }
}
