/*
 * Binds the voice screen's ad container, time text and three buttons, setting debouncing listeners
 * that call the fragment's record, done and cancel methods. The record and done buttons are also
 * stored on the fragment. The cancel button is kept only here, so unbind can remove its listener.
 */
package com.video.leep.video.enlightvideo.ui.record_voice;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;

import com.video.leep.video.enlightvideo.R;

import butterknife.internal.Utils;

public class RecordVoiceFragment_ViewBinding implements Unbinder {
  private RecordVoiceFragment target;

  private View recordButtonView;
  private View doneButtonView;
  private View cancelButtonView;

  public RecordVoiceFragment_ViewBinding(final RecordVoiceFragment target, View source) {
    this.target = target;

    View view;
    // The view with the timeline placeholder id becomes the fragment's ad container.
    target.adViewGroup = Utils.findRequiredViewAsType(source, R.id.record_voice_timeline_placeholder, "field 'adViewGroup'", ViewGroup.class);
    target.mTimeView = Utils.findRequiredViewAsType(source, R.id.record_voice_time_text_view, "field 'mTimeView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.record_voice_record_button, "field 'mRecordButton' and method 'onClickRecord'");
    target.mRecordButton = view;
    recordButtonView = view;
    view.setOnClickListener(new RecordClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.edit_subscreen_done_button, "field 'mDoneButton' and method 'onClickDone'");
    target.mDoneButton = view;
    doneButtonView = view;
    view.setOnClickListener(new DoneClickListener(this, target));
    // Cancel has no fragment field, only a click handler.
    view = Utils.findRequiredView(source, R.id.edit_subscreen_cancel_button, "method 'onClickCancel'");
    cancelButtonView = view;
    view.setOnClickListener(new CancelClickListener(this, target));
  }

  @Override
  public void unbind() {
    RecordVoiceFragment target = this.target;
    // Unbind runs once per binding; a repeat call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, fragment code that touches these fields would find them null.
    target.adViewGroup = null;
    target.mTimeView = null;
    target.mRecordButton = null;
    target.mDoneButton = null;

    recordButtonView.setOnClickListener(null);
    recordButtonView = null;
    doneButtonView.setOnClickListener(null);
    doneButtonView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
  }
}
