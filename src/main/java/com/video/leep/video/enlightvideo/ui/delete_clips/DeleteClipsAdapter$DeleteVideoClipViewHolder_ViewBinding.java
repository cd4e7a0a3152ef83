/*
 * Connects a delete-clip row's views to its holder's fields and later disconnects them. The
 * constructor runs inside the holder's ButterKnife.bind call and looks up seven views under the
 * row root by id. unbind clears the same seven fields and can run only once per binding.
 */
package com.video.leep.video.enlightvideo.ui.delete_clips;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.video.leep.video.enlightvideo.R;

import butterknife.internal.Utils;

public class DeleteClipsAdapter$DeleteVideoClipViewHolder_ViewBinding implements Unbinder {
  private DeleteClipsAdapter.DeleteVideoClipViewHolder target;

  public DeleteClipsAdapter$DeleteVideoClipViewHolder_ViewBinding(
      DeleteClipsAdapter.DeleteVideoClipViewHolder target, View source) {
    this.target = target;

    // Each findRequired lookup throws if the id is missing under source, and the AsType variants
    // also cast the view. A layout without these ids therefore fails when the holder is created,
    // not when a field is first used.
    target.clipFrameImageView = Utils.findRequiredViewAsType(source, R.id.delete_clip_item_image_view, "field 'clipFrameImageView'", ImageView.class);
    target.transitionLayout = Utils.findRequiredView(source, R.id.delete_clip_item_transition_layout, "field 'transitionLayout'");
    target.transitionImageView = Utils.findRequiredViewAsType(source, R.id.delete_clip_item_transition_frame_image_view, "field 'transitionImageView'", ImageView.class);
    target.clipBorderView = Utils.findRequiredView(source, R.id.delete_clip_item_rounded_border_image_view, "field 'clipBorderView'");
    target.picBadgeView = Utils.findRequiredView(source, R.id.delete_clip_item_pic_badge_image_view, "field 'picBadgeView'");
    target.selectedClipOverlayView = Utils.findRequiredView(source, R.id.delete_clip_item_selected_clip_overlay, "field 'selectedClipOverlayView'");
    target.selectedTransitionOverlayView = Utils.findRequiredView(source, R.id.delete_clip_item_selected_transition_overlay, "field 'selectedTransitionOverlayView'");
  }

  @Override
  public void unbind() {
    DeleteClipsAdapter.DeleteVideoClipViewHolder target = this.target;
    // A second unbind fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clipFrameImageView = null;
    target.transitionLayout = null;
    target.transitionImageView = null;
    target.clipBorderView = null;
    target.picBadgeView = null;
    target.selectedClipOverlayView = null;
    target.selectedTransitionOverlayView = null;
  }
}
