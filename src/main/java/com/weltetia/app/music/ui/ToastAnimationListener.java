/*
 * Finishes one flying image for ImageToast. When the translate ends, it hides the image view,
 * clears its animation and calls onImageFinished, which lowers the pending count and, at zero,
 * schedules removal of the overlay.
 */
package com.weltetia.app.music.ui;

import android.view.View;
import android.view.animation.Animation;

final class ToastAnimationListener implements Animation.AnimationListener {
  private final View view;

  final ImageToast imageToast;

  ToastAnimationListener(ImageToast paramImageToast, View paramView) {
    imageToast = paramImageToast;
    view = paramView;
  }

  @Override
  public final void onAnimationEnd(Animation paramAnimation) {
    // Hiding the view before onImageFinished keeps it from showing at its start position until the
    // overlay is removed.
    view.setVisibility(View.GONE);
    view.clearAnimation();
    imageToast.onImageFinished();
  }

  @Override
  public final void onAnimationRepeat(Animation paramAnimation) {
  }

  @Override
  public final void onAnimationStart(Animation paramAnimation) {
  }
}
