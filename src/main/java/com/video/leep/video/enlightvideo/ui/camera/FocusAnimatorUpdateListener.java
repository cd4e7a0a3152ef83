/*
 * Copies each animated float into the focus view and invalidates it, so the view redraws with the
 * new value on every frame.
 */
package com.video.leep.video.enlightvideo.ui.camera;

import android.animation.ValueAnimator;

class FocusAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
  final CameraFocusView focusView;

  FocusAnimatorUpdateListener(CameraFocusView focusView) {
    this.focusView = focusView;
  }

  @Override public void onAnimationUpdate(ValueAnimator animation) {
    focusView.animationValue = (float) animation.getAnimatedValue();
    focusView.invalidate();
  }
}
