/*
 * Runnable that advances a section's flip layout one page and reposts itself, until the page is
 * finished or hidden.
 */
package com.weltetia.app.music.adapter.online;

final class AutoFlipTask implements Runnable {
  final RecommendSection section;

  AutoFlipTask(RecommendSection section) {
    this.section = section;
  }

  @Override
  public final void run() {
    if (section.page.isFinished || !section.page.visible) {
      return;
    }
    section.flipLayout.flipToNext();
    section.scheduleAutoFlip();
  }
}
