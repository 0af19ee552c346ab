/*
 * Holds the library's shared settings and its startup steps. init has to run first: it stores the
 * Application, records the notification icon id, sets up the provider Uri and prefixes every
 * action suffix with the package name. The other methods read and write the settings preferences
 * under short numeric keys, and CloudMsgActivity reads those keys back. setActivityClass and
 * stopMsg start and stop the push service, and the dialog handler stored here replaces the default
 * AlertDialogs wherever it is set.
 */
package com.jd.app.lib.cloudmsg;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.jd.app.lib.cloudmsg.provider.CloudMsgProvider;
import com.jd.app.lib.cloudmsg.receiver.DialogCallback;
import com.weltetia.app.music.R;
import com.weltetia.cloud.msg.PushManager;

import org.json.JSONObject;

/**
 * 配置信息类，用于应用和其他类存取相关的配置值
 */
public final class CloudMsgConfig {
	/**
	 * These are plain suffixes until init prepends the package name, so com.example.app turns
	 * ".msg" into "com.example.app.msg".
	 */
	public static String msgSuffix = ".msg";
	public static String registerActionSuffix = ".com.jd.register.action";
	public static String errorActionSuffix = ".com.jd.msg.error";
	public static String notLoginActionSuffix = ".com.jd.msg.not.login";
	public static String tagActionSuffix = ".com.jd.msg.tag";
	
	/**
	 * Only init assigns this, and CloudMsgStore.getInstance throws while it is still null.
	 */
	static Application application;
	/**
	 * While this is null, the message screens fall back to building their own AlertDialogs.
	 */
	static DialogCallback handler;
	
	public static DialogCallback getHandler() {
		return handler;
	}
	
	public static Application getApplication() {
		return application;
	}
	
    public static void setHandler(DialogCallback dialogCallback) {
		handler = dialogCallback;
	}

    /**
     * The class name is saved under key "9" only when cls is non-null. Registration and push start
     * happen in either case, using the Application stored by init.
     */
    public static void setActivityClass(Context context,Class cls) {
    	SharedPreferences preferences = context.getSharedPreferences("jd_lib_msg_setting", 0);
		SharedPreferences.Editor editor = preferences.edit();
		if (cls != null ) {
			editor.putString("9", cls.getName());
			editor.commit();
		}
		PushManager.registerDevice(application,msgSuffix);
    	PushManager.startPush(context);
    }

	public static void stopMsg(Context context) {
		PushManager.stopPush(context);
		Intent updateIntent = new Intent("com.weltetia.cloud.msg.example.STOP");
		// The stop broadcast carries an empty JSON object, "{}", as its extra.
		updateIntent.putExtra("com.weltetia.cloud.msg.example.STOP", new JSONObject().toString());
		context.sendBroadcast(updateIntent);
    }

    
	public static void init(Application application,String appID) {
    	
    	Object obj = getMetaData(application.getBaseContext(),"JD_PUSH_APPID");
    	String pushAppId = null;
    	// Android parses numeric meta-data values as Integer, so for example 123456 becomes the
    	// string "123456" before the comparison.
    	if (obj instanceof Integer) {
    		pushAppId = ((Integer) obj ).intValue() + "" ;
    	} else {
    		pushAppId = (String) obj;
    	}
    	// A mismatch only shows a short toast; initialization carries on.
    	if (!pushAppId.equals(appID)) {
    		Toast.makeText(application,"消息推送ID为测试环境",Toast.LENGTH_SHORT).show();
    	}
    	CloudMsgConfig.application = application;
		SharedPreferences preferences = application.getSharedPreferences("jd_lib_msg_setting", 0);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("10", R.drawable.notification);
		editor.commit();
		CloudMsgProvider.initContentUri(application.getBaseContext());
		
		String packageName = application.getPackageName();
		// Each call prepends the package again, so a second init would give
		// com.example.app.com.example.app.msg.
		msgSuffix = packageName + msgSuffix;
		registerActionSuffix = packageName + registerActionSuffix;
		errorActionSuffix = packageName + errorActionSuffix;
		notLoginActionSuffix = packageName + notLoginActionSuffix;
		tagActionSuffix = packageName + tagActionSuffix;
    }
	

    public static void saveLayoutIds(Context context) {
    	SharedPreferences preferences = context.getSharedPreferences("jd_lib_msg_setting", 0);
		SharedPreferences.Editor editor = preferences.edit();
		// These are the keys that CloudMsgActivity.onCreate reads: "1" for the layout, "4" for the
		// back button, "5" for the clear-all button and "3" for the list.
		editor.putInt("1",CloudMsgLayouts.LAYOUT_MAIN );
		editor.putInt("4",CloudMsgViewIds.back_button );
		editor.putInt("5",CloudMsgViewIds.tv_rm_allmsg );
		editor.putInt("3",CloudMsgViewIds.msg_listview );
		editor.commit();
   }

    /**
     * Stores the notification item layout under "2" and its title, time and message view ids under
     * "6", "7" and "8".
     */
    public static void saveNotificationIds(Context context) {
    	SharedPreferences preferences = context.getSharedPreferences("jd_lib_msg_setting", 0);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("8",CloudMsgViewIds.vNotificationMessage );
		editor.putInt("7",CloudMsgViewIds.vNotificationTime );
		editor.putInt("6",CloudMsgViewIds.vNotificationTitle );
		editor.putInt("2",CloudMsgLayouts.LAYOUT_ITEM );
		editor.commit();
    }

    
    /**
     * Returns null when the package is not found, the application has no meta-data, or the key is
     * absent.
     */
    private static Object getMetaData(Context packageContext, String key) {
    	Object resultObj = null;
        try {
            PackageManager pm = packageContext.getPackageManager();
            Bundle metaData = null;
            ApplicationInfo ai = pm.getApplicationInfo(packageContext.getPackageName(), PackageManager.GET_META_DATA);
            if (null != ai) {
                metaData = ai.metaData;
            }
            if (null != metaData) {
            	
                resultObj = metaData.get(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return resultObj;
    }



    public static void setEnabled(Context context,boolean status) {
    	SharedPreferences preferences = context.getSharedPreferences("jd_lib_msg_setting", 0);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("11", status);
		editor.commit();
    }


	public static boolean isEnabled(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("jd_lib_msg_setting", 0);
		// Messages count as enabled until setEnabled has stored false under key "11".
		return preferences.getBoolean("11", true);
	}

    public static Uri getProviderUri(Context context) {
    	if (CloudMsgProvider.contentUri == null) {
    		 CloudMsgProvider.contentUri = Uri.parse("content://" + context.getPackageName() + ".cloudmsg.auth" + "/cloudMsg" );
    	}
		return CloudMsgProvider.contentUri;
	}

}
