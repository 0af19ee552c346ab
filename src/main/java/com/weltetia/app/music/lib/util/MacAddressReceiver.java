/*
 * Stores the reported MAC in DeviceInfo and wakes threads waiting on this listener's monitor.
 */
package com.weltetia.app.music.lib.util;

final class MacAddressReceiver
  implements MacAddressListener
{
  @Override
  public final void onMacAddress(String mac)
  {
    synchronized (this)
    {
      DeviceInfo.macAddress = mac;
      DeviceInfo.macReady = true;

      notifyAll();
    }
  }
}
