package com.video.leep.video.enlightvideo.ui.save;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.video.leep.video.enlightvideo.R;

import unnamed.DebouncedClickListener;
import unnamed.ViewBinder;

/**
 * Binds the views of SaveVideoActivity by id and wires three click handlers. unbind undoes all of
 * it, and only once.
 */
public class SaveVideoActivity_ViewBinding implements Unbinder {
  private SaveVideoActivity target;

  private View backView;

  private View cancelView;

  private View gallerySaveView;

  public SaveVideoActivity_ViewBinding(final SaveVideoActivity target, View source) {
    this.target = target;

    View view;
    // Each description string names the field, and any handler, that depend on that id.
    target.resolutionOptions = ViewBinder.findRequiredViewAsType(source, R.id.savevideo_resolution, "field 'resolutionOptions'", CollapsableListView.class);
    target.frameRateOptions = ViewBinder.findRequiredViewAsType(source, R.id.savevideo_framerate, "field 'frameRateOptions'", CollapsableListView.class);
    target.storyCutOptions = ViewBinder.findRequiredViewAsType(source, R.id.savevideo_storycut, "field 'storyCutOptions'", CollapsableListView.class);
    target.removeWatermarkList = ViewBinder.findRequiredViewAsType(source, R.id.savevideo_watermark, "field 'removeWatermarkList'", CollapsableListView.class);
    target.appsGrid = ViewBinder.findRequiredViewAsType(source, R.id.savevideo_grid, "field 'appsGrid'", ExpandableHeightGridView.class);
    target.mainContainer = ViewBinder.findRequiredViewAsType(source, R.id.savevideo_main_container, "field 'mainContainer'", ScrollView.class);
    target.settingsContainer = ViewBinder.findRequiredViewAsType(source, R.id.savevideo_settings_container, "field 'settingsContainer'", ScrollView.class);
    target.settingsLinkList = ViewBinder.findRequiredViewAsType(source, R.id.savevideo_export_settings, "field 'settingsLinkList'", CollapsableListView.class);
    target.pageTitle = ViewBinder.findRequiredViewAsType(source, R.id.savevideo_page_title, "field 'pageTitle'", TextView.class);
    view = ViewBinder.findRequiredView(source, R.id.savevideo_back, "field 'titleBackButton' and method 'onSettingsBackCLick'");
    target.titleBackButton = ViewBinder.castView(view, R.id.savevideo_back, "field 'titleBackButton'", ImageView.class);
    // The three clicked views are kept so unbind can remove their listeners, which hold the target
    // activity.
    backView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSettingsBackCLick();
      }
    });
    view = ViewBinder.findRequiredView(source, R.id.savevideo_cancel, "field 'titleCloseButton' and method 'onClickCancel'");
    target.titleCloseButton = ViewBinder.castView(view, R.id.savevideo_cancel, "field 'titleCloseButton'", ImageView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickCancel();
      }
    });
    view = ViewBinder.findRequiredView(source, R.id.savevideo_gallery_save, "field 'gallerySaveButton' and method 'onSaveGalleryCLick'");
    // Stored as a plain View, so no cast is needed.
    target.gallerySaveButton = view;
    gallerySaveView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSaveGalleryCLick();
      }
    });
  }

  @Override
  public void unbind() {
    SaveVideoActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.resolutionOptions = null;
    target.frameRateOptions = null;
    target.storyCutOptions = null;
    target.removeWatermarkList = null;
    target.appsGrid = null;
    target.mainContainer = null;
    target.settingsContainer = null;
    target.settingsLinkList = null;
    target.pageTitle = null;
    target.titleBackButton = null;
    target.titleCloseButton = null;
    target.gallerySaveButton = null;

    // These listeners capture target, so clearing them drops the views' reference to the activity.
    backView.setOnClickListener(null);
    backView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    gallerySaveView.setOnClickListener(null);
    gallerySaveView = null;
  }
}
