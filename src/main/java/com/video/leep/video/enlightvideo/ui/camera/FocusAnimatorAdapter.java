/*
 * Resets a focus view's animation state: the value returns to its initial constant when an
 * animation starts, and the animating flag clears when it ends.
 */
package com.video.leep.video.enlightvideo.ui.camera;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class FocusAnimatorAdapter extends AnimatorListenerAdapter {
  final CameraFocusView focusView;

  FocusAnimatorAdapter(CameraFocusView focusView) {
    this.focusView = focusView;
  }

  @Override public void onAnimationEnd(Animator animation) {
    focusView.animating = false;
  }

  @Override public void onAnimationStart(Animator animation) {
    focusView.animationValue = CameraFocusView.INITIAL_ANIMATION_VALUE;
  }
}
