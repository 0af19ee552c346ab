/*
 * Stores every broadcast that carries a JSON message extra with Title and Content through
 * CloudMsgStore. When it was built with a ListView, it also adds the message to the top of that
 * list's MessageAdapter. Unlike CloudMessageReceiver, it checks no enabled flag and posts no
 * notification. The action is compared with known action strings only after storing.
 */
package com.jd.app.lib.cloudmsg.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.ListView;

import com.jd.app.lib.cloudmsg.CloudMsgStore;
import com.jd.app.lib.cloudmsg.MsgCallback;
import com.jd.app.lib.cloudmsg.adapter.MessageAdapter;
import com.jd.app.lib.cloudmsg.model.MessageInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicMsgReceiver extends BroadcastReceiver {
	
	MsgCallback msgHandler;
	ListView listView;	
	  
	public DynamicMsgReceiver(){}
	
	/**
	 * The list view's adapter must be a MessageAdapter, since onReceive casts it before adding
	 * each message.
	 */
	public DynamicMsgReceiver(ListView lv) {
		this.listView = lv;
		this.msgHandler = null;
	}
	
	@Override
	public void onReceive(Context paramContext, Intent paramIntent) {	
		if(paramContext.getPackageName().startsWith("com.weltetia.app.reader."))	return;
	    String action = paramIntent.getAction();
	    String msg = paramIntent.getStringExtra("com.jd.msg");
		try {
			JSONObject msgJSON = null;
			if(msg!=null){
				msgJSON = new JSONObject(msg);
			}
			// Both a non-empty action and a parsed message are needed; otherwise nothing is stored
			// or shown.
			if (!TextUtils.isEmpty(action) && msgJSON != null) {
				
				// A missing Title or Content throws JSONException, which is caught below, so the
				// message is neither stored nor listed.
				String title = msgJSON.getString("Title");
				String content = msgJSON.getString("Content");
							
				MessageInfo messageInfo = new MessageInfo();	
				// The same record shape CloudMessageReceiver builds, so both receivers feed
				// CloudMsgStore identically.
				messageInfo.date = System.currentTimeMillis()+"";	
				messageInfo.extra = "";	
				messageInfo.title = title;
				messageInfo.content = content;
				messageInfo.status = 0;	
				messageInfo.id = paramIntent.getStringExtra("com.jd.msg.id");
				CloudMsgStore.getInstance().insertOrUpdate(messageInfo);
				
				if (msgHandler != null)
				{
					CloudMsgStore.getInstance().count();
				}
				
				if (listView != null ) {
					((MessageAdapter) listView.getAdapter()).addItem(messageInfo);
				}
				
		        if("com.jd.msg".equals(action)){
		        	
		        } 
				else if("com.jd.register.action".equals(action)){
					String regId = msgJSON.getString("regid");
		        }
		        else if("com.weltetia.cloud.msg.example.RUNNING".equals(action)){
		        	
		        }
		        else if("com.weltetia.cloud.msg.example.STOP".equals(action)){
		        	
		        }
		        else if("com.jd.msg.not.login".equals(action)){
		        	
		        }
		        else if("com.jd.msg.tag".equals(action)){
					int type = Integer.parseInt(msgJSON.getString("type"));
					switch(type){
						default:
							break;
					}
				}
		        else if("com.jd.msg.error".equals(action)){
		        	String error = msgJSON.getString("err");
		        }
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
