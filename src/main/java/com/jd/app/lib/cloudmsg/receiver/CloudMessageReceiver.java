/*
 * Turns a message broadcast into a stored MessageInfo and a system notification. After the enabled
 * and package checks, it parses the JSON message extra and saves the message through
 * CloudMsgStore. It then posts a notification whose tap opens either the activity class named in
 * settings or CloudMsgActivity. Only the message action does work; the other configured actions
 * are matched and left empty.
 */
package com.jd.app.lib.cloudmsg.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.jd.app.lib.cloudmsg.CloudMsgActivity;
import com.jd.app.lib.cloudmsg.CloudMsgConfig;
import com.jd.app.lib.cloudmsg.CloudMsgDrawables;
import com.jd.app.lib.cloudmsg.CloudMsgStore;
import com.jd.app.lib.cloudmsg.model.MessageInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudMessageReceiver extends BroadcastReceiver {

	public CloudMessageReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// When messaging is disabled, or the package starts with the reader prefix, the broadcast
		// is dropped before any parsing.
		if(!CloudMsgConfig.isEnabled(context))	return;	
		if(context.getPackageName().startsWith("com.weltetia.app.reader."))	return;
	    String action = intent.getAction();
	    String msg = intent.getStringExtra("com.jd.msg");
	    if(CloudMsgConfig.msgSuffix.equals(action)){
			try {
				JSONObject msgJSON = null;
				if(msg!=null){
					msgJSON = new JSONObject(msg);
				}
				// Without a parsed message nothing is stored and no notification is posted.
				if (!TextUtils.isEmpty(action) && msgJSON != null) {

					// getString throws JSONException when Title or Content is missing, which skips
					// both storing and notifying.
					String title = msgJSON.getString("Title");
					String content = msgJSON.getString("Content");

					MessageInfo messageInfo = new MessageInfo();
					// The arrival time in milliseconds, kept as a string that MessageAdapter later
					// parses for display.
					messageInfo.date = System.currentTimeMillis() + "";
					messageInfo.extra = "";
					messageInfo.title = title;
					messageInfo.content = content;
					messageInfo.status = 0;
					messageInfo.id = intent.getStringExtra("com.jd.msg.id");
					CloudMsgStore.getInstance().insertOrUpdate(messageInfo);

					Class classContext = CloudMsgActivity.class;
					// A class name saved under key "9" overrides the target. An unknown name is
					// logged, and CloudMsgActivity stays the target.
					String activityName = context.getSharedPreferences("jd_lib_msg_setting", 0).getString("9", "");
					// The small icon comes from key "10" and defaults to the platform overlay
					// drawable.
					int icon = context.getSharedPreferences("jd_lib_msg_setting", 0).getInt("10", android.R.drawable.ic_notification_overlay);

					if(!TextUtils.isEmpty(activityName)){
						try {
							classContext = Class.forName(activityName);
						} catch (ClassNotFoundException e) {
							e.printStackTrace();
						}
					}
					Intent intent1 = new Intent(context, classContext);
					intent1.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
					intent1.putExtra("Title", title);
					intent1.putExtra("Content", content);

					// Request code 0 with FLAG_UPDATE_CURRENT means each new message replaces the
					// title and content extras of the previously issued pending intent.
					PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent1, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
					Notification notification = new Notification.Builder(context).setSmallIcon(icon).setTicker(title).setWhen(System.currentTimeMillis())
							.setContentTitle(title).setContentText(content).setContentIntent(contentIntent).build();
					// Assigning flags overwrites whatever the builder set; auto-cancel removes the
					// notification once it is tapped.
					notification.flags = Notification.FLAG_AUTO_CANCEL;
					notification.defaults = Notification.DEFAULT_SOUND;

					NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
					// The fixed id means each new message replaces the previous notification
					// instead of adding another.
					notificationManager.notify(CloudMsgDrawables.ICON, notification);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	    else if(CloudMsgConfig.errorActionSuffix.equals(action)){
	    }
	    else if(CloudMsgConfig.notLoginActionSuffix.equals(action)){
	    }
	    else if(CloudMsgConfig.registerActionSuffix.equals(action)){
	    }
	    else if(CloudMsgConfig.tagActionSuffix.equals(action)){
		}
	}
}
