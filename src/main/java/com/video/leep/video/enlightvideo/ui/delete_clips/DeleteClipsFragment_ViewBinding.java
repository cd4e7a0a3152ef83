/*
 * Generated view binding for the delete-clips fragment. The constructor fills the recycler and
 * delete-button fields and attaches debounced click listeners that call onClickDelete and
 * onClickCancel. unbind undoes this and can run only once.
 */
package com.video.leep.video.enlightvideo.ui.delete_clips;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.video.leep.video.enlightvideo.R;

import butterknife.internal.Utils;

public class DeleteClipsFragment_ViewBinding implements Unbinder {
  private DeleteClipsFragment target;

  private View deleteButtonView;
  private View cancelButtonView;

  public DeleteClipsFragment_ViewBinding(final DeleteClipsFragment target, View source) {
    this.target = target;

    target.clipsRecyclerView = Utils.findRequiredViewAsType(source, R.id.delete_clips_recycler_view, "field 'clipsRecyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.edit_subscreen_done_button, "field 'deleteButton' and method 'onClickDelete'");
    target.deleteButton = view;
    // The button views are kept here so that unbind can remove their listeners after the
    // fragment's fields are cleared.
    deleteButtonView = view;
    view.setOnClickListener(new DeleteButtonClickListener(this, target));
    // The cancel button is looked up only for its click handler; no fragment field holds it.
    view = Utils.findRequiredView(source, R.id.edit_subscreen_cancel_button, "method 'onClickCancel'");
    cancelButtonView = view;
    view.setOnClickListener(new CancelButtonClickListener(this, target));
  }

  @Override
  public void unbind() {
    DeleteClipsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clipsRecyclerView = null;
    target.deleteButton = null;

    deleteButtonView.setOnClickListener(null);
    deleteButtonView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
  }
}
