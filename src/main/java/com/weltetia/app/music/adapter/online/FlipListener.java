/*
 * Reacts to each completed flip by moving the section's current group with wraparound, binding the
 * group the flip slot now needs, refreshing the dots and restarting auto flip.
 */
package com.weltetia.app.music.adapter.online;

import com.weltetia.app.music.lib.util.Logger;
import com.weltetia.app.music.ui.PageNavigator;

final class FlipListener implements PageNavigator {
  final RecommendSection section;
  
  FlipListener(RecommendSection section) {
    this.section = section;
  }

  @Override
  public final void switchTo(int direction) {
    Logger.debug("RecommendPage", "onFlipCompleted derection = " + direction);
    // Forward example: with groupCount 3, currentGroup 2 becomes 0, and slot 2 then gets group 1
    // as the next page.
    if (direction == 1) {
      section.currentGroup += 1;
      if (section.currentGroup >= section.groupCount) {
        section.currentGroup = 0;
      }
      section.bindGroup(2, section.currentGroup + 1);
    } else if (direction == -1) {
      section.currentGroup -= 1;
      if (section.currentGroup < 0) {
        section.currentGroup = section.groupCount - 1;
      }
      section.bindGroup(0, section.currentGroup - 1);
    }
    section.refreshDots();
    section.scheduleAutoFlip();
  }
  
  @Override
  public final boolean canGoBack() {
    // A section with a single group cannot go back.
    return section.groupCount != 1;
  }

  @Override
  public final void reset() {
    /* 清除自动翻页事件 */
    if (section.type == RecommendSection.TOPIC_LIST) {
      section.handler.removeCallbacks(section.autoFlipTask);
    }
  }
}
