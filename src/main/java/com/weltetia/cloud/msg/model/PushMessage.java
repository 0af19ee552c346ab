/*
 * Parses one push payload into a message. The payload's top-level aid, rid and mid are strings,
 * and its ct string is itself JSON holding Title and Content. Parsing stops at the first missing
 * key or malformed JSON, logs the error, and leaves the later fields at their empty-string
 * defaults.
 */
package com.weltetia.cloud.msg.model;

import android.util.Log;

import org.json.JSONObject;

public final class PushMessage
{
  private JSONObject source = null;
  private JSONObject contentJson = null;
  private String aid = "";
  private String messageId = "";
  private String requestId = "";
  private String title = "";
  private String content = "";
  private int status = 0;
  
  public PushMessage() {}
  
  public PushMessage(JSONObject json)
  {
    // Stored before parsing, so getSource returns the raw payload even when parsing fails.
    this.source = json;
    try
    {
      this.aid = json.getString("aid");
      this.requestId = json.getString("rid");
      this.messageId = json.getString("mid");
      String ct = json.getString("ct");
      // Because ct is a string field, it is parsed a second time to reach Title and Content.
      this.contentJson = new JSONObject(ct);
      this.title = this.contentJson.getString("Title");
      this.content = this.contentJson.getString("Content");
      return;
    }
    catch (Exception e)
    {
      Log.e("JDPushMsg", e.getMessage());
    }
  }
  
  public final boolean isReady()
  {
    return this.status == 1;
  }
  
  public final JSONObject getSource()
  {
    return this.source;
  }
  
  public final JSONObject getContentJson()
  {
    return this.contentJson;
  }
  
  public final String getAid()
  {
    return this.aid;
  }
  
  public final String getContent()
  {
    return this.content;
  }
  
  public final String getTitle()
  {
    return this.title;
  }
  
  public final String getMessageId()
  {
    return this.messageId;
  }
  
  public final String getRequestId()
  {
    return this.requestId;
  }
}
