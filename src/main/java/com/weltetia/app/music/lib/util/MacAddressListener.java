/*
 * Callback passed to SettingsUtil.requestMacAddress to receive the MAC address string.
 */
package com.weltetia.app.music.lib.util;

public abstract interface MacAddressListener
{
  public abstract void onMacAddress(String paramString);
}
