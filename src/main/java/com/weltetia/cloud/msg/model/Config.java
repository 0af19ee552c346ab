/*
 * Holds one static enabled flag for the whole process, false until setEnabled is called.
 */
package com.weltetia.cloud.msg.model;

public final class Config
{
  private static boolean enabled = false;
  
  public static void setEnabled(boolean value)
  {
    enabled = value;
  }
  
  public static boolean isEnabled()
  {
    return enabled;
  }
}
