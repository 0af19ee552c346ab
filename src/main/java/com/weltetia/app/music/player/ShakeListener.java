/*
 * Called by ShakeDetector on each registered listener when movement passes its threshold.
 */
package com.weltetia.app.music.player;

public interface ShakeListener
{
  void onShake();
  
}
