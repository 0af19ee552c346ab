/*
 * Keeps the Context of the latest broadcast it receives and does not inspect the intent.
 */
package com.weltetia.app.music.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PlayerReceiver extends BroadcastReceiver
{
  private Context context;
  
  @Override
  public void onReceive(Context context, Intent intent)
  {
    this.context = context;
  }
}
