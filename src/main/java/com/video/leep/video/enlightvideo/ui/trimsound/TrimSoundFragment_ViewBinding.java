/*
 * Finds the trim-sound views in the inflated source, stores them in TrimSoundFragment's fields and
 * attaches click listeners built from this binding and the fragment; unbind reverses this. The
 * fade and done buttons are stored as a plain View without a cast, and the cancel button only gets
 * a listener. Each click target is also held here, so unbind can detach its listener after the
 * fragment's fields are cleared.
 */
package com.video.leep.video.enlightvideo.ui.trimsound;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.video.leep.video.enlightvideo.R;
import com.video.leep.video.enlightvideo.ui.common.widget.ContinuousClickImageView;
import com.video.leep.video.enlightvideo.ui.trimmusic.TrimAudioWaveView;

import butterknife.internal.Utils;

public class TrimSoundFragment_ViewBinding implements Unbinder {
  private TrimSoundFragment target;

  private View viewFadeIn;

  private View viewFadeOut;

  private View viewDone;

  private View viewCancel;

  /**
   * Utils throws when an id is missing or a typed lookup finds another class, so a layout mismatch
   * fails during binding.
   */
  public TrimSoundFragment_ViewBinding(TrimSoundFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.trim_song_fade_in_toggle_button, "field 'fadeInButton' and method 'onFadeButtonClicked'");
    target.fadeInButton = view;
    viewFadeIn = view;
    view.setOnClickListener(new FadeClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.trim_song_fade_out_toggle_button, "field 'fadeOutButton' and method 'onFadeButtonClicked'");
    target.fadeOutButton = view;
    viewFadeOut = view;
    // The fade-out button gets a FadeButtonListener, while the fade-in button uses
    // FadeClickListener; both are given this binding and the fragment.
    view.setOnClickListener(new FadeButtonListener(this, target));
    target.startTimeTextView = Utils.findRequiredViewAsType(source, R.id.trim_song_start_time_text_view, "field 'startTimeTextView'", TextView.class);
    target.stopTimeTextView = Utils.findRequiredViewAsType(source, R.id.trim_song_stop_time_text_view, "field 'stopTimeTextView'", TextView.class);
    target.audioWaveView = Utils.findRequiredViewAsType(source, R.id.trim_song_audio_wave_view, "field 'audioWaveView'", TrimAudioWaveView.class);
    target.previousFrameButton = Utils.findRequiredViewAsType(source, R.id.trim_song_previous_value_button, "field 'previousFrameButton'", ContinuousClickImageView.class);
    target.nextFrameButton = Utils.findRequiredViewAsType(source, R.id.trim_song_next_value_button, "field 'nextFrameButton'", ContinuousClickImageView.class);
    view = Utils.findRequiredView(source, R.id.edit_subscreen_done_button, "field 'doneButton' and method 'onClickDone'");
    target.doneButton = view;
    viewDone = view;
    view.setOnClickListener(new DoneButtonListener(this, target));
    view = Utils.findRequiredView(source, R.id.edit_subscreen_cancel_button, "method 'onClickCancel'");
    viewCancel = view;
    view.setOnClickListener(new CancelButtonListener(this, target));
  }

  @Override
  public void unbind() {
    TrimSoundFragment target = this.target;
    // Clearing target first makes a repeated unbind throw IllegalStateException before any field
    // is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fadeInButton = null;
    target.fadeOutButton = null;
    target.startTimeTextView = null;
    target.stopTimeTextView = null;
    target.audioWaveView = null;
    target.previousFrameButton = null;
    target.nextFrameButton = null;
    target.doneButton = null;

    // Detaching the listeners drops their references to the fragment and this binding from the
    // views.
    viewFadeIn.setOnClickListener(null);
    viewFadeIn = null;
    viewFadeOut.setOnClickListener(null);
    viewFadeOut = null;
    viewDone.setOnClickListener(null);
    viewDone = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
