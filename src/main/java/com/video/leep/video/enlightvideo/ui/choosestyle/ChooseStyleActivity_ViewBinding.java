/*
 * Connects ChooseStyleActivity to its layout. The constructor looks up each view by id under
 * source, stores it in the activity's package-visible fields, and gives each button a listener
 * object that forwards to the matching activity handler. The button views are also kept here so
 * that unbind can detach their listeners. unbind clears the activity's fields and the listeners,
 * and it may run only once.
 */
package com.video.leep.video.enlightvideo.ui.choosestyle;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.video.leep.video.enlightvideo.R;

import butterknife.internal.Utils;

public class ChooseStyleActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private ChooseStyleActivity target;

  /**
   * Kept only so that unbind can remove their click listeners.
   */
  private View fullscreenButtonView;

  private View filtersButtonView;

  private View themesButtonView;

  private View editButtonView;

  private View shareButtonView;

  private View fullscreenBarDoneButtonView;

  private View titleButtonView;

  private View authorButtonView;

  private View placeButtonView;

  private View dateButtonView;

  /**
   * Every lookup is required: the description string names the field or method in the error raised
   * when the id is missing from source. A view that is both a field and a click target is assigned
   * to the activity and to a field here.
   */
  public ChooseStyleActivity_ViewBinding(ChooseStyleActivity target, View source) {
    this.target = target;

    View view;
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.choose_style_root_layout, "field 'rootLayout'", ConstraintLayout.class);
    target.settingsPanelLayout = Utils.findRequiredView(source, R.id.choose_style_settings_panel_layout, "field 'settingsPanelLayout'");
    target.bottomPanelLayout = Utils.findRequiredView(source, R.id.choose_style_bottom_panel_view, "field 'bottomPanelLayout'");
    target.playerContainer = Utils.findRequiredViewAsType(source, R.id.choose_style_video_player_container, "field 'playerContainer'", ViewGroup.class);
    // The fullscreen button doubles as expandVideoButton, which showAdjustFilterFragment hides.
    view = Utils.findRequiredView(source, R.id.choose_style_fullscreen_button, "field 'expandVideoButton' and method 'onFullscreenClicked'");
    target.expandVideoButton = view;
    fullscreenButtonView = view;
    // Each listener receives both this binding and the activity, and a click reaches the
    // activity's handler.
    view.setOnClickListener(new FullscreenButtonClickListener(this, target));

    view = Utils.findRequiredView(source, R.id.tvChooseStyleFilters, "field 'filtersButton' and method 'onFiltersButtonClicked'");
    target.filtersButton = view;
    filtersButtonView = view;
    view.setOnClickListener(new FiltersButtonClickListener(this, target));

    view = Utils.findRequiredView(source, R.id.tvChooseStyleThemes, "field 'themesButton' and method 'onThemesButtonClicked'");
    target.themesButton = view;
    themesButtonView = view;
    view.setOnClickListener(new ThemesButtonClickListener(this, target));

    target.filtersRecyclerView = Utils.findRequiredViewAsType(source, R.id.choose_style_filters_recycler_view, "field 'filtersRecyclerView'", RecyclerView.class);
    target.themesRecyclerView = Utils.findRequiredViewAsType(source, R.id.choose_style_themes_recycler_view, "field 'themesRecyclerView'", RecyclerView.class);
    // The fullscreen bar views are fields only; no click handling is wired for them here.
    target.fullscreenBarLayout = Utils.findRequiredViewAsType(source, R.id.fullscreen_bar_layout, "field 'fullscreenBarLayout'", ViewGroup.class);
    target.fullscreenSeekBar = Utils.findRequiredViewAsType(source, R.id.fullscreen_bar_duration_seek_bar, "field 'fullscreenSeekBar'", SeekBar.class);
    target.fullscreenTimeLeftTextView = Utils.findRequiredViewAsType(source, R.id.fullscreen_bar_time_left_text_view, "field 'fullscreenTimeLeftTextView'", TextView.class);
    target.fullscreenTimeRightTextView = Utils.findRequiredViewAsType(source, R.id.fullscreen_bar_time_right_text_view, "field 'fullscreenTimeRightTextView'", TextView.class);
    // The edit, share, done and four project-field buttons are click targets only, so nothing is
    // stored on the activity for them.
    view = Utils.findRequiredView(source, R.id.choose_style_edit_button, "method 'onBackToEditClicked'");
    editButtonView = view;
    view.setOnClickListener(new EditButtonClickListener(this, target));

    view = Utils.findRequiredView(source, R.id.choose_style_share_button, "method 'onShareClicked'");
    shareButtonView = view;
    view.setOnClickListener(new ShareButtonClickListener(this, target));

    view = Utils.findRequiredView(source, R.id.fullscreen_bar_done_button, "method 'onFullscreenBarDoneClicked'");
    fullscreenBarDoneButtonView = view;
    view.setOnClickListener(new FullscreenBarDoneClickListener(this, target));

    view = Utils.findRequiredView(source, R.id.ibChooseStyleTitle, "method 'onTitleButtonClicked'");
    titleButtonView = view;
    view.setOnClickListener(new TitleButtonClickListener(this, target));

    view = Utils.findRequiredView(source, R.id.ibChooseStyleAuthor, "method 'onAuthorButtonClicked'");
    authorButtonView = view;
    view.setOnClickListener(new AuthorButtonClickListener(this, target));

    view = Utils.findRequiredView(source, R.id.ibChooseStylePlace, "method 'onPlaceButtonClicked'");
    placeButtonView = view;
    view.setOnClickListener(new PlaceButtonClickListener(this, target));

    view = Utils.findRequiredView(source, R.id.ibChooseStyleDate, "method 'onDateButtonClicked'");
    dateButtonView = view;
    view.setOnClickListener(new DateButtonClickListener(this, target));
  }

  /**
   * A second call throws IllegalStateException. The activity's fields are nulled first, then each
   * kept button loses its listener and its reference.
   */
  @Override
  public void unbind() {
    ChooseStyleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
    target.settingsPanelLayout = null;
    target.bottomPanelLayout = null;
    target.playerContainer = null;
    target.expandVideoButton = null;
    target.filtersButton = null;
    target.themesButton = null;
    target.filtersRecyclerView = null;
    target.themesRecyclerView = null;
    target.fullscreenBarLayout = null;
    target.fullscreenSeekBar = null;
    target.fullscreenTimeLeftTextView = null;
    target.fullscreenTimeRightTextView = null;

    fullscreenButtonView.setOnClickListener(null);
    fullscreenButtonView = null;
    filtersButtonView.setOnClickListener(null);
    filtersButtonView = null;
    themesButtonView.setOnClickListener(null);
    themesButtonView = null;
    editButtonView.setOnClickListener(null);
    editButtonView = null;
    shareButtonView.setOnClickListener(null);
    shareButtonView = null;
    fullscreenBarDoneButtonView.setOnClickListener(null);
    fullscreenBarDoneButtonView = null;
    titleButtonView.setOnClickListener(null);
    titleButtonView = null;
    authorButtonView.setOnClickListener(null);
    authorButtonView = null;
    placeButtonView.setOnClickListener(null);
    placeButtonView = null;
    dateButtonView.setOnClickListener(null);
    dateButtonView = null;
  }
}
