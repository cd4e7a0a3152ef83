/*
 * Links a row view to the holder whose constructor calls ButterKnife.bind. The constructor
 * resolves each id inside the source view, and target is kept only until unbind.
 */
package com.video.leep.video.enlightvideo.ui.editvideo;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.video.leep.video.enlightvideo.R;

import butterknife.internal.Utils;

/**
 * Fills the holder's eight view fields from the adapter_clip layout. unbind() clears them again.
 */
public class VideoClipsAdapter$VideoClipViewHolder_ViewBinding implements Unbinder {
  private VideoClipsAdapter.VideoClipViewHolder target;

  public VideoClipsAdapter$VideoClipViewHolder_ViewBinding(
      final VideoClipsAdapter.VideoClipViewHolder target, final View source) {
    // Kept so unbind can reach the holder; null marks a binding that was already cleared.
    this.target = target;

    // Each lookup throws when the id is missing, with a message naming the holder field, so a
    // layout lacking one of these views fails as the holder is built; the AsType lookups also cast
    // to ImageView.
    target.clipFrameImageView = Utils.findRequiredViewAsType(source, R.id.edit_clip_item_image_view, "field 'clipFrameImageView'", ImageView.class);
    target.transitionLayout = Utils.findRequiredView(source, R.id.edit_clip_item_transition_layout, "field 'transitionLayout'");
    target.transitionImageView = Utils.findRequiredViewAsType(source, R.id.edit_clip_item_transition_frame_image_view, "field 'transitionImageView'", ImageView.class);
    target.transitionOutlineView = Utils.findRequiredView(source, R.id.edit_clip_item_transition_outline_view, "field 'transitionOutlineView'");
    target.clipBorderView = Utils.findRequiredView(source, R.id.edit_clip_item_rounded_border_image_view, "field 'clipBorderView'");
    target.picBadgeView = Utils.findRequiredView(source, R.id.edit_clip_item_pic_badge_image_view, "field 'picBadgeView'");
    target.actionIconImageView = Utils.findRequiredViewAsType(source, R.id.edit_clip_item_action_icon_image_view, "field 'actionIconImageView'", ImageView.class);
    target.clipOutlineView = Utils.findRequiredView(source, R.id.edit_clip_item_outline_view, "field 'clipOutlineView'");
  }

  @Override
  public void unbind() {
    final VideoClipsAdapter.VideoClipViewHolder target = this.target;
    // A second unbind throws instead of passing silently, because target is cleared before the
    // fields are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clipFrameImageView = null;
    target.transitionLayout = null;
    target.transitionImageView = null;
    target.transitionOutlineView = null;
    target.clipBorderView = null;
    target.picBadgeView = null;
    target.actionIconImageView = null;
    target.clipOutlineView = null;
  }
}
