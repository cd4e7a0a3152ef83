/*
 * Shows a list of clips as thumbnail slots followed by empty slots, with tap selection and drag
 * reordering. Positions at or past clipCount are empty: they bind a null clip and are filtered out
 * of moves and ClipListener selection. Taps go through createHolder's listener, which updates
 * selectedPosition and selectionState and reports them to the SelectionListener; drag callbacks
 * reorder the list in place and go to the ClipListener.
 */
package com.video.leep.video.enlightvideo.ui.editvideo;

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
import com.video.leep.video.enlightvideo.ui.adapter.DraggableAdapter;

import java.util.Collections;
import java.util.List;

import unnamed.SelectionListener;
import unnamed.TransitionIcons;

public class VideoClipsAdapter extends RecyclerView.Adapter<VideoClipsAdapter.VideoClipViewHolder> implements DraggableAdapter {


    public VideoClipsAdapter() {
        super();
    }

    public interface ClipListener {
        void onClipSelected(int pos);

        void onClipMoved(int src, int dest);

        void onStartDrag(RecyclerView.ViewHolder holder);
    }

    private List<VideoClip> clips;
    /**
     * Starts at -1, which matches no slot, so nothing draws as selected until a tap or a setter
     * changes it.
     */
    private int selectedPosition = -1;
    /**
     * Holds 0 with no selection, 1 for a new selection and 2 when the selected slot is tapped
     * again; holders show the action and duration icons only above 0.
     */
    private int selectionState;
    private int clipCount;
    private SelectionListener selectionListener;
    private ClipListener listener;

    /**
     * For example, 3 clips give 5 items and 7 clips give 8, so at least one empty slot always
     * follows the clips.
     */
    @Override
    public int getItemCount() {
        // at least five slots, otherwise one spare slot after the clips
        return (clipCount < 5) ? 5:clipCount + 1;
    }

    public int getClipCount() {
        return clipCount;
    }

    @Deprecated
    public List<VideoClip> getClips() {
        return clips;
    }

    @Override
    public void onBindViewHolder(VideoClipViewHolder holder, int position) {
        // Slots past clipCount, and every slot before setClips, bind a null clip and show the
        // dimmed dark grey placeholder.
        boolean hasData = clips != null
                && position < clipCount;
        VideoClip clip = (hasData)? clips.get(position): null;
        holder.bind(clip, selectedPosition == position, selectionState);
    }

    public void setSelectedPosition(int position) {
        // For example, going from 2 to -1 redraws only slot 2 and sets state 0; going from 2 to 4
        // redraws both slots and sets state 1.
        int oldPos = selectedPosition;
        selectedPosition = position;
        // A non-negative position sets state 1 and a negative one sets state 0. Both old and new
        // positions are redrawn.
        selectionState = (position >= 0)? 1:0;
        notifyItemChanged(oldPos);
        if(position >= 0) {
            notifyItemChanged(selectedPosition);
        }
    }

    @Override
    public VideoClipViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return createHolder(inflater.inflate(R.layout.adapter_clip, parent, false));
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder holder) {
        if(listener != null) {
            listener.onStartDrag(holder);
        }
    }

    @Override
    public void onItemMove(int pos1, int pos2) {
        // A move touching an empty slot is ignored, so clips never trade places with placeholders.
        if (pos1 >= clipCount || pos2 >= clipCount)
            return;
        // Adjacent swaps carry the clip one step at a time and keep the others in order: moving 0
        // to 2 in [A, B, C] gives [B, C, A].
        if (pos1 < pos2) {
            for (int i=pos1; i<pos2; i++) {
                Collections.swap(clips, i, i + 1);
            }
        } else {
            for (int i=pos1; i>pos2; i--) {
                Collections.swap(clips, i, i - 1);
            }
        }

        notifyItemMoved(pos1, pos2);
    }

    @Override
    public void onItemSelected(int position) {
        if(listener != null
                && position != RecyclerView.NO_POSITION
                && position < clipCount) {
            listener.onClipSelected(position);
        }
    }

    @Override
    public void onItemDropped(int pos1, int pos2) {
        // Drops are forwarded unchecked, even to a slot past the last clip; ClipEventHandler
        // checks dest itself.
        if(listener != null) {
            listener.onClipMoved(pos1, pos2);
        }
    }

    public void setSelectionListener(SelectionListener clipListener) {
        this.selectionListener = clipListener;
    }

    public void setListener(ClipListener listener) {
        this.listener = listener;
    }

    /**
     * No notify call is made here and selectionState keeps its old value, so the strip redraws
     * only when something else notifies; a null list throws at size().
     */
    public void setClips(List<VideoClip> clips, int selectedPosition) {
        this.clips = clips;
        clipCount = this.clips.size();
        this.selectedPosition = selectedPosition;
    }

    /**
     * Holds one slot's views; bind first resets every view to the empty look, so a recycled holder
     * carries nothing over from its previous clip.
     */
    static class VideoClipViewHolder extends RecyclerView.ViewHolder {
        ImageView clipFrameImageView;

        View transitionLayout;

        ImageView transitionImageView;

        View transitionOutlineView;

        View clipBorderView;

        View picBadgeView;

        ImageView actionIconImageView;

        View clipOutlineView;

        VideoClipViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(VideoClip clip, boolean selected, int selectionState) {
            clipFrameImageView.setVisibility(View.VISIBLE);
            clipFrameImageView.setAlpha(0.6F);
            // A frame load still pending for the clip this holder showed before is dropped.
            Glide.clear(clipFrameImageView);
            clipFrameImageView.setImageBitmap(null);
            clipFrameImageView.setBackgroundResource(R.color.background_dark_grey);

            transitionLayout.setVisibility(View.INVISIBLE);
            clipBorderView.setVisibility(View.VISIBLE);
            clipOutlineView.setVisibility(View.INVISIBLE);
            actionIconImageView.setVisibility(View.INVISIBLE);
            picBadgeView.setVisibility((clip != null && clip.isPhoto())?
                    View.VISIBLE:View.INVISIBLE);

            // Empty slots stop here, dimmed, with the border but no outline, icon or badge.
            if (clip == null) return;
            if (selected) {
                clipFrameImageView.setAlpha(1F);
                clipOutlineView.setVisibility((!clip.isTransition())?
                        View.VISIBLE:View.INVISIBLE);
                // Transitions never show the action icon. Photos get the duration icon, and other
                // clips get volume.
                if (clip.getType() != VideoClip.TYPE_TRANSITION
                        && selectionState > 0) {
                    actionIconImageView.setVisibility(View.VISIBLE);
                    actionIconImageView.setImageResource(
                            clip.isPhoto()? R.drawable.edit_video_clip_duration:R.drawable.edit_video_clip_volume);
                } else {
                    actionIconImageView.setVisibility(View.INVISIBLE);
                }
            }
            // A selected transition shows the duration icon only when selectionState is above 0;
            // otherwise it shows its own icon from TransitionIcons.
            if (clip.isTransition()) {
                transitionLayout.setVisibility(View.VISIBLE);
                transitionOutlineView.setVisibility((selected) ?
                        View.VISIBLE:View.INVISIBLE);

                transitionImageView.setImageResource((selected
                        && selectionState > 0)?
                        R.drawable.edit_video_transition_duration:
                        TransitionIcons.getIconRes(clip));
                transitionImageView.setAlpha((selected)? 1F:0.6F);

                // GONE here overrides what the selected branch set, so a transition never shows
                // the frame, outline, border or action icon.
                clipFrameImageView.setVisibility(View.GONE);
                clipOutlineView.setVisibility(View.GONE);
                actionIconImageView.setVisibility(View.GONE);
                clipBorderView.setVisibility(View.GONE);

            } else {
                // Without a key frame the dark grey placeholder stays. With one, the background
                // turns black, the view takes the clip's rotation, and Glide loads the frame file
                // as an RGB_565 bitmap without animation.
                VideoFrame frame = clip.getKeyFrame();
                if (frame != null) {
                    clipFrameImageView.setBackgroundColor(Color.BLACK);
                    clipFrameImageView.setRotation(clip.getRotateAngle());
                    Glide.with(clipFrameImageView.getContext())
                            .load(frame.getFile()).asBitmap()
                            .format(DecodeFormat.PREFER_RGB_565)
                            .dontAnimate()
                            .into(clipFrameImageView);
                }
            }
        }
    }

    private VideoClipViewHolder createHolder(View v) {
        VideoClipViewHolder holder = new VideoClipViewHolder(v);
        // The position is read at click time, so it follows moves; tapping the selected slot sets
        // state 2, and tapping any other slot, empty ones included, sets 1. selectionListener is
        // called without a null check, so it must be set before the first tap.
        View.OnClickListener clipClickListener = view -> {
            int oldPos = selectedPosition;
            selectedPosition = holder.getAdapterPosition();
            if (oldPos == selectedPosition) {
                selectionState = 2;
            } else {
                selectionState = 1;
            }
            notifyItemChanged(oldPos);
            notifyItemChanged(selectedPosition);
            selectionListener.onSelectionChanged(selectedPosition,
                    selectionState);
        };

        // Both views share one listener because a transition hides the frame view.
        holder.clipFrameImageView.setOnClickListener(clipClickListener);
        holder.transitionLayout.setOnClickListener(clipClickListener);
        return holder;
    }
}
