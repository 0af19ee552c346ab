/*
 * Handles a broadcast by creating and initializing the shared MsgManager.worker on first delivery,
 * then calling its doWork on every delivery.
 */
package com.weltetia.cloud.msg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class PushReceiver
  extends BroadcastReceiver
{
  public PushReceiver() {}
  
  @Override
  public final void onReceive(Context context, Intent intent)
  {
    if (MsgManager.worker == null)
    {
      MsgManager.worker = new MsgWorker();
      MsgManager.worker.init(context);
    }
    MsgManager.worker.doWork();
  }
}
