/*
 * Runnable posted by ImageToast.onImageFinished once no flying images remain. It clears the
 * overlay's image views and then detaches the overlay from the root layout.
 */
package com.weltetia.app.music.ui;

import android.view.ViewGroup;

import com.weltetia.app.music.lib.util.Logger;

final class ModalRemover implements Runnable {
  private final ViewGroup modal;

  final ImageToast imageToast;

  private final ViewGroup parent;

  ModalRemover(ImageToast paramImageToast, ViewGroup paramViewGroup1,
      ViewGroup paramViewGroup2) {
    imageToast = paramImageToast;
    modal = paramViewGroup1;
    parent = paramViewGroup2;
  }

  @Override
  public final void run() {
    Logger.info("ImageToast", "state remove modal -->> " + modal);
    // Removing the children first means the reused container is empty when show attaches it again.
    modal.removeAllViews();
    parent.removeView(modal);
  }
}
