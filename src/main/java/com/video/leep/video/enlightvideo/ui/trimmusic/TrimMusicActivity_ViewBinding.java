/*
 * Looks up the trim-music views in the inflated source, stores them in TrimMusicActivity's fields
 * and attaches debounced click listeners that call back into the activity; unbind undoes both.
 * Each clickable view is also kept in this binding's own fields, because unbind still needs it
 * after the activity's fields are cleared. The cancel and done buttons have no activity field at
 * all.
 */
package com.video.leep.video.enlightvideo.ui.trimmusic;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;

import com.video.leep.video.enlightvideo.R;

import butterknife.internal.Utils;

public class TrimMusicActivity_ViewBinding implements Unbinder {
  private TrimMusicActivity target;

  private View viewFadeIn;

  private View viewFadeOut;

  private View viewPlay;

  private View viewCancel;

  private View viewDone;

  /**
   * Butterknife Utils throws if an id is missing from source, or if a typed lookup finds a view of
   * another class, so a layout mismatch fails here instead of leaving a null field.
   */
  public TrimMusicActivity_ViewBinding(final TrimMusicActivity target, View source) {
    this.target = target;

    View view;
    target.mStartMusicView = Utils.findRequiredViewAsType(source, R.id.start_audio_view, "field 'mStartMusicView'", TrimAudioWaveView.class);
    target.mStopMusicView = Utils.findRequiredViewAsType(source, R.id.end_audio_view, "field 'mStopMusicView'", TrimAudioWaveView.class);
    target.mStartTimeTV = Utils.findRequiredViewAsType(source, R.id.start_time_tv, "field 'mStartTimeTV'", TextView.class);
    target.mStopTimeTV = Utils.findRequiredViewAsType(source, R.id.stop_time_tv, "field 'mStopTimeTV'", TextView.class);
    // Clickable views are first found as a plain View, so one reference serves the typed activity
    // field, the listener and the saved viewFadeIn field.
    view = Utils.findRequiredView(source, R.id.fade_in_toggle_button, "field 'fadeInButton' and method 'onFadeButtonClicked'");
    target.fadeInButton = Utils.castView(view, R.id.fade_in_toggle_button, "field 'fadeInButton'", TextView.class);
    viewFadeIn = view;
    view.setOnClickListener(new FadeInClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.fade_out_toggle_button, "field 'fadeOutButton' and method 'onFadeButtonClicked'");
    target.fadeOutButton = Utils.castView(view, R.id.fade_out_toggle_button, "field 'fadeOutButton'", TextView.class);
    viewFadeOut = view;
    view.setOnClickListener(new FadeOutClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.trim_music_play_button, "field 'mPlayButton' and method 'onPlayButtonClicked'");
    target.mPlayButton = Utils.castView(view, R.id.trim_music_play_button, "field 'mPlayButton'", ImageButton.class);
    viewPlay = view;
    view.setOnClickListener(new PlayClickListener(this, target));
    target.adLayout = Utils.findRequiredViewAsType(source, R.id.trim_music_ad_layout, "field 'adLayout'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.top_bar_cancel_button, "method 'onClickCancel'");
    viewCancel = view;
    view.setOnClickListener(new CancelClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.top_bar_done_button, "method 'onClickDone'");
    viewDone = view;
    view.setOnClickListener(new DoneClickListener(this, target));
  }

  @Override
  public void unbind() {
    // Clearing target before anything else makes a second unbind call throw IllegalStateException
    // instead of touching fields that are already null.
    TrimMusicActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStartMusicView = null;
    target.mStopMusicView = null;
    target.mStartTimeTV = null;
    target.mStopTimeTV = null;
    target.fadeInButton = null;
    target.fadeOutButton = null;
    target.mPlayButton = null;
    target.adLayout = null;

    // Removing the click listeners drops their references to the activity and to this binding from
    // views that may outlive it.
    viewFadeIn.setOnClickListener(null);
    viewFadeIn = null;
    viewFadeOut.setOnClickListener(null);
    viewFadeOut = null;
    viewPlay.setOnClickListener(null);
    viewPlay = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewDone.setOnClickListener(null);
    viewDone = null;
  }
}
