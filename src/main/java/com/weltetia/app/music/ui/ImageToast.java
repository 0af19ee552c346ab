/*
 * Animates an icon flying from one view to another over the activity. show measures both views'
 * on-screen rectangles and attaches a shared full-screen RelativeLayout overlay to the root layout
 * once; showFlyingImage then adds an ImageView to that overlay with a one-second translate. Each
 * image raises pendingCount, and its ToastAnimationListener calls onImageFinished when the
 * animation ends, which lowers the count. Once the count reaches zero, onImageFinished posts a
 * ModalRemover that empties and detaches the overlay. modalShown, guarded by the static LOCK,
 * keeps the overlay from being added again until that removal has been scheduled.
 */
package com.weltetia.app.music.ui;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.weltetia.app.music.activity.MyActivity;
import com.weltetia.app.music.lib.util.Logger;

public final class ImageToast {

  /**
   * Static, so it is shared by all instances; it guards modalShown in both show and
   * onImageFinished.
   */
  private static final Object LOCK = new Object();

  private MyActivity activity;

  private boolean modalShown = false;

  private ViewGroup container;

  private ViewGroup rootLayout;

  private int pendingCount = 0;

  public ImageToast(MyActivity paramMyActivity) {
    activity = paramMyActivity;
  }

  private synchronized void showFlyingImage(Rect startRect, Rect targetRect, int paramInt) {
    Logger.debug("ImageToast", "showBitmap");
    // Counts images still animating; onImageFinished decrements it.
    int i = pendingCount + 1;
    pendingCount = i;
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
    layoutParams.leftMargin = ((startRect.left + startRect.right) / 2);
    layoutParams.topMargin = ((startRect.top + startRect.bottom) / 2);
    ImageView imageView = new ImageView(activity);
    imageView.setLayoutParams(layoutParams);
    getContainer().addView(imageView);
    imageView.setImageResource(paramInt);
    imageView.setVisibility(View.VISIBLE);
    // Centres are computed in int arithmetic before widening to float, so odd sums round toward
    // zero: left 101 and right 140 give 120.
    float f1 = (startRect.left + startRect.right) / 2;
    float f2 = (targetRect.left + targetRect.right) / 2;
    float f3 = (startRect.top + startRect.bottom) / 2;
    float f4 = (targetRect.top + targetRect.bottom) / 2;
    // Moves from the start centre to the target centre less 18 px on each axis: start
    // (100,200)-(140,240) and target (300,50)-(340,90) give dx 320-120-18=182 and dy
    // 70-220-18=-168.
    TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, f2 - f1 - 18.0f, Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, f4 - f3 - 18.0f);
    translateAnimation.setDuration(1000L);
    AnimationSet animationSet = new AnimationSet(true);
    // The rotation is configured but never added to the set.
    RotateAnimation rotateAnimation = new RotateAnimation(0.0F, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    rotateAnimation.setDuration(200L);
    rotateAnimation.setRepeatMode(Animation.RESTART);
    rotateAnimation.setRepeatCount(Animation.INFINITE);
    // The translate's end event drives cleanup of this view and the pending count.
    translateAnimation.setAnimationListener(new ToastAnimationListener(this, imageView));
    animationSet.addAnimation(translateAnimation);
    imageView.setAnimation(animationSet);
  }

  private ViewGroup getRootLayout() {
    if (rootLayout != null) {
      return rootLayout;
    }
    rootLayout = activity.getRootFrameLayout();
    return rootLayout;
  }

  /**
   * Created once and reused, so the same container instance is attached and detached on each
   * round.
   */
  private ViewGroup getContainer() {
    if (container != null) {
      return container;
    }
    container = new RelativeLayout(activity);
    container.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
    return container;
  }

  public final synchronized void onImageFinished() {
    int i = pendingCount - 1;
    pendingCount = i;
    // Only the last image to finish resets modalShown, so the next show adds the overlay again.
    if ((activity != null) && (pendingCount <= 0)) {
      synchronized (LOCK) {
        modalShown = false;
        ViewGroup viewGroup = getRootLayout();
        ViewGroup container1 = getContainer();
        // Removal is handed to activity.post instead of being done inside this animation callback.
        activity.post(new ModalRemover(this, container1, viewGroup));
      }
    }
  }

  public final void show(View startView, View endView, int paramInt) {
    Logger.debug("ImageToast", "show");
    // Any exception here, such as a null view, is printed and swallowed, so show never throws.
    try {
      Rect localRect1 = new Rect();
      startView.getGlobalVisibleRect(localRect1);
      Rect localRect2 = new Rect();
      endView.getGlobalVisibleRect(localRect2);
      if (activity != null) {
        Logger.debug("ImageToast", "show1");
        synchronized (LOCK) {
          if (!modalShown) {
            modalShown = true;
            ViewGroup viewGroup = getRootLayout();
            ViewGroup container = getContainer();
            Logger.info("ImageToast", "state add modal -->> " + container);
            viewGroup.addView(container);
          }
        }
        Logger.debug("ImageToast", "show2");
        showFlyingImage(localRect1, localRect2, paramInt);
      }
    } catch (Exception localException) {
      localException.printStackTrace();
    }
  }
}
