package com.weltetia.cloud.msg.model;

/**
 * An app registered with the push service: its app key, package and the action its
 * messages are broadcast under. Active once the server has confirmed its registration.
 */
public final class AppInfo
{
  private String appKey;
  private String packageName;
  private String action;
  private String requestId = "";
  private boolean active = false;
  
  public AppInfo(String appKey, String packageName, String action)
  {
    this.appKey = appKey;
    this.packageName = packageName;
    this.action = action;
  }
  
  public final String getAppKey()
  {
    return this.appKey;
  }
  
  public final String getPackageName()
  {
    return this.packageName;
  }
  
  public final String getAction()
  {
    return this.action;
  }
  
  /** Id of the register request last sent for this app. */
  public final String getRequestId()
  {
    return this.requestId;
  }
  
  public final void setRequestId(String requestId)
  {
    this.requestId = requestId;
  }
  
  public final boolean isActive()
  {
    return this.active;
  }
  
  public final void setActive(boolean active)
  {
    this.active = active;
  }
}
