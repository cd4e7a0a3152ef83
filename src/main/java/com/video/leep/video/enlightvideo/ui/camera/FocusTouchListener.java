/*
 * Wraps another touch listener to add tap-to-focus. Every event goes to the delegate first and the
 * down position is remembered. On release, focusAt runs only when the delegate handled the event
 * and the finger stayed within the slop on both axes.
 */
package com.video.leep.video.enlightvideo.ui.camera;

import android.view.MotionEvent;
import android.view.View;

class FocusTouchListener implements View.OnTouchListener {
  final CameraFocusView focusView;
  final View.OnTouchListener delegateListener;

  FocusTouchListener(CameraFocusView focusView, View.OnTouchListener delegateListener) {
    this.focusView = focusView;
    this.delegateListener = delegateListener;
  }

  @Override public boolean onTouch(View v, MotionEvent event) {
    // The delegate's result is returned unchanged, so wrapping does not change which events are
    // consumed.
    boolean handled = delegateListener.onTouch(v, event);

    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        focusView.downX = event.getX();
        focusView.downY = event.getY();
        break;
      case MotionEvent.ACTION_UP:
        // With touchSlop 8 and a down at (100,100), an up at (105,103) focuses at (105,103), while
        // an up at (110,100) does not.
        float upX = event.getX();
        float upY = event.getY();
        // focus only on a tap that did not move beyond the slop
        if (handled && Math.abs(upX - focusView.downX) < focusView.touchSlop && Math.abs(upY - focusView.downY) < focusView.touchSlop) {
          focusView.focusAt(upX, upY);
        }
        break;
    }
    return handled;
  }
}
