/*
 * Connects SaveVideoActivity's view fields to ids in its layout and wires the back, close and
 * gallery buttons to the activity's click methods. ButterKnife.bind in the activity's onCreate
 * creates it. unbind reverses all of this and may run only once.
 */
package com.video.leep.video.enlightvideo.ui.save;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.video.leep.video.enlightvideo.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SaveVideoActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind, which uses null to detect a second call.
   */
  private SaveVideoActivity target;

  /**
   * Each clickable view is kept so that unbind can remove its listener.
   */
  private View backView;

  private View cancelView;

  private View gallerySaveView;

  public SaveVideoActivity_ViewBinding(final SaveVideoActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type. The quoted text names
    // the field in that error.
    target.resolutionOptions = Utils.findRequiredViewAsType(source, R.id.savevideo_resolution, "field 'resolutionOptions'", CollapsableListView.class);
    target.frameRateOptions = Utils.findRequiredViewAsType(source, R.id.savevideo_framerate, "field 'frameRateOptions'", CollapsableListView.class);
    target.storyCutOptions = Utils.findRequiredViewAsType(source, R.id.savevideo_storycut, "field 'storyCutOptions'", CollapsableListView.class);
    target.removeWatermarkList = Utils.findRequiredViewAsType(source, R.id.savevideo_watermark, "field 'removeWatermarkList'", CollapsableListView.class);
    target.appsGrid = Utils.findRequiredViewAsType(source, R.id.savevideo_grid, "field 'appsGrid'", ExpandableHeightGridView.class);
    target.mainContainer = Utils.findRequiredViewAsType(source, R.id.savevideo_main_container, "field 'mainContainer'", ScrollView.class);
    target.settingsContainer = Utils.findRequiredViewAsType(source, R.id.savevideo_settings_container, "field 'settingsContainer'", ScrollView.class);
    target.settingsLinkList = Utils.findRequiredViewAsType(source, R.id.savevideo_export_settings, "field 'settingsLinkList'", CollapsableListView.class);
    target.pageTitle = Utils.findRequiredViewAsType(source, R.id.savevideo_page_title, "field 'pageTitle'", TextView.class);
    // findRequiredView is used here because the same view serves both a field and a click method.
    view = Utils.findRequiredView(source, R.id.savevideo_back, "field 'titleBackButton' and method 'onSettingsBackCLick'");
    target.titleBackButton = Utils.castView(view, R.id.savevideo_back, "field 'titleBackButton'", ImageView.class);
    backView = view;
    // DebouncingOnClickListener ignores clicks that come before the main thread has run the
    // re-enable it posts after a click, so a double tap reaches the method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSettingsBackCLick();
      }
    });
    view = Utils.findRequiredView(source, R.id.savevideo_cancel, "field 'titleCloseButton' and method 'onClickCancel'");
    target.titleCloseButton = Utils.castView(view, R.id.savevideo_cancel, "field 'titleCloseButton'", ImageView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.savevideo_gallery_save, "field 'gallerySaveButton' and method 'onSaveGalleryCLick'");
    // No cast is needed because the field is typed View.
    target.gallerySaveButton = view;
    gallerySaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSaveGalleryCLick();
      }
    });
  }

  @Override
  public void unbind() {
    SaveVideoActivity target = this.target;
    // A second unbind throws rather than doing nothing.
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

    // Removing the listeners drops the anonymous classes that refer to the activity, so these
    // views no longer hold it.
    backView.setOnClickListener(null);
    backView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    gallerySaveView.setOnClickListener(null);
    gallerySaveView = null;
  }
}
