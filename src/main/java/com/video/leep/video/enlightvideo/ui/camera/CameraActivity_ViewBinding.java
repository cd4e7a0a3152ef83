/*
 * Finds the camera screen's views, assigns them to the activity's fields and routes six buttons'
 * clicks to its handler methods, all in the constructor; unbind undoes both. The one-argument
 * constructor searches the window's decor view, so it can only run after the layout is set. Each
 * clickable view is also kept in a field here so unbind can detach its listener, while plain views
 * are only assigned to the activity. A missing id or a view of the wrong class throws at bind time
 * with a message naming the field.
 */
package com.video.leep.video.enlightvideo.ui.camera;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.video.leep.video.enlightvideo.R;
import com.video.leep.video.enlightvideo.camera.CameraGLView;
import com.video.leep.video.enlightvideo.ui.widget.HorizontalPicker;
import com.video.leep.video.enlightvideo.ui.widget.MilliChronometer;
import com.video.leep.video.enlightvideo.ui.widget.RotatingCameraUi;

/**
 * The camera screen's views and clicks, as ButterKnife would generate them (ButterKnife.bind finds
 * this class by its name).
 */
public class CameraActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are gone.
   */
  private CameraActivity target;

  /**
   * These hold the clickable views only so unbind can remove their listeners.
   */
  private View cancelButtonView;
  private View ghostButtonView;
  private View gridButtonView;
  private View flashButtonView;
  private View toggleCameraButtonView;
  private View recordModeButtonView;

  @UiThread
  public CameraActivity_ViewBinding(CameraActivity target) {
    // Looks ids up across the whole window rather than one layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CameraActivity_ViewBinding(final CameraActivity target, View source) {
    this.target = target;

    View view;
    // The description string goes into the exception when the id is missing, naming the field and
    // method that needed it.
    view = Utils.findRequiredView(source, R.id.camera_cancel_button, "field 'cancelButton' and method 'onClickCancel'");
    target.cancelButton = Utils.castView(view, R.id.camera_cancel_button, "field 'cancelButton'", TextView.class);
    cancelButtonView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has moved on from one
    // it handled, so a fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.camera_ghost_button, "field 'mIvGhost' and method 'onClickToggleGhost'");
    target.mIvGhost = Utils.castView(view, R.id.camera_ghost_button, "field 'mIvGhost'", ImageView.class);
    ghostButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickToggleGhost();
      }
    });
    view = Utils.findRequiredView(source, R.id.camera_grid_button, "field 'mIvGrid' and method 'onClickToggleGrid'");
    target.mIvGrid = Utils.castView(view, R.id.camera_grid_button, "field 'mIvGrid'", ImageView.class);
    gridButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickToggleGrid();
      }
    });
    view = Utils.findRequiredView(source, R.id.camera_flash_button, "field 'flashlightImageView' and method 'onClickToggleFlashlight'");
    target.flashlightImageView = Utils.castView(view, R.id.camera_flash_button, "field 'flashlightImageView'", ImageView.class);
    flashButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickToggleFlashlight();
      }
    });
    // Each clickable view is fetched first as a plain View, then cast, so the same view object
    // serves both the field and the listener.
    view = Utils.findRequiredView(source, R.id.camera_toggle_button, "field 'mIvToggleCamera' and method 'onClickToggleCamera'");
    target.mIvToggleCamera = Utils.castView(view, R.id.camera_toggle_button, "field 'mIvToggleCamera'", ImageView.class);
    toggleCameraButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickToggleCamera();
      }
    });
    // The record button gets a typed field but no click listener from this class.
    target.recordButton = Utils.findRequiredViewAsType(source, R.id.camera_record_button, "field 'recordButton'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.camera_record_mode_button, "field 'mRecordModeButton' and method 'onClickRecordMode'");
    target.mRecordModeButton = Utils.castView(view, R.id.camera_record_mode_button, "field 'mRecordModeButton'", ImageView.class);
    recordModeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRecordMode();
      }
    });
    // Typed fields are fetched and cast in one step; a view of another class throws with the field
    // named.
    target.mModePicker = Utils.findRequiredViewAsType(source, R.id.camera_mode_picker, "field 'mModePicker'", HorizontalPicker.class);
    target.mChronometer = Utils.findRequiredViewAsType(source, R.id.camera_chronometer, "field 'mChronometer'", MilliChronometer.class);
    target.ghostOverlayImageView = Utils.findRequiredViewAsType(source, R.id.camera_ghost_overlay, "field 'ghostOverlayImageView'", ImageView.class);
    target.mCameraGlView = Utils.findRequiredViewAsType(source, R.id.camera_gl_view, "field 'mCameraGlView'", CameraGLView.class);
    // The focus, grid, mask and dot views are bound as plain Views with no type check; code that
    // needs the focus view's own methods casts cameraFocusView, as the ready task does.
    target.cameraFocusView = Utils.findRequiredView(source, R.id.camera_focus_view, "field 'cameraFocusView'");
    target.cameraGridView = Utils.findRequiredView(source, R.id.camera_grid_view, "field 'cameraGridView'");
    target.mVgRootView = Utils.findRequiredViewAsType(source, R.id.camera_root, "field 'mVgRootView'", RotatingCameraUi.class);
    target.mVTopMaskFrame = Utils.findRequiredView(source, R.id.camera_top_mask, "field 'mVTopMaskFrame'");
    target.mVBottomMaskFrame = Utils.findRequiredView(source, R.id.camera_bottom_mask, "field 'mVBottomMaskFrame'");
    target.dotView = Utils.findRequiredView(source, R.id.camera_dot_view, "field 'dotView'");
    // CameraZoomControlView needs no import because it shares this package.
    target.cameraZoomView = Utils.findRequiredViewAsType(source, R.id.camera_zoom_view, "field 'cameraZoomView'", CameraZoomControlView.class);
    target.mVgPreviewMask = Utils.findRequiredViewAsType(source, R.id.camera_preview_mask, "field 'mVgPreviewMask'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraActivity target = this.target;
    // A second unbind throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to views of a torn-down window.
    target.cancelButton = null;
    target.mIvGhost = null;
    target.mIvGrid = null;
    target.flashlightImageView = null;
    target.mIvToggleCamera = null;
    target.recordButton = null;
    target.mRecordModeButton = null;
    target.mModePicker = null;
    target.mChronometer = null;
    target.ghostOverlayImageView = null;
    target.mCameraGlView = null;
    target.cameraFocusView = null;
    target.cameraGridView = null;
    target.mVgRootView = null;
    target.mVTopMaskFrame = null;
    target.mVBottomMaskFrame = null;
    target.dotView = null;
    target.cameraZoomView = null;
    target.mVgPreviewMask = null;

    // Each listener holds the activity, so it is detached before the view reference is dropped.
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
    ghostButtonView.setOnClickListener(null);
    ghostButtonView = null;
    gridButtonView.setOnClickListener(null);
    gridButtonView = null;
    flashButtonView.setOnClickListener(null);
    flashButtonView = null;
    toggleCameraButtonView.setOnClickListener(null);
    toggleCameraButtonView = null;
    recordModeButtonView.setOnClickListener(null);
    recordModeButtonView = null;
  }
}
