/*
 * Application subclass holding process-wide state: the application context, an ordered list of
 * open MyActivity instances, and the isRunning flag. onCreate stores the context, clears tracked
 * activities and schedules the alarm when enabled, then runs the messaging and analytics setup.
 * Activities register through addActivity and removeActivity, and getTopActivity returns the last
 * one added. exitApp stops services, clears caches and notifications, and finishes each tracked
 * activity.
 */
package com.weltetia.app.music;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.analytics.agent.StatisticsAgent;
import com.jd.app.lib.cloudmsg.CloudMsgActivity;
import com.jd.app.lib.cloudmsg.CloudMsgConfig;
import com.weltetia.app.music.activity.JDMusicActivity;
import com.weltetia.app.music.activity.MyActivity;
import com.weltetia.app.music.config.ConfigManager;
import com.weltetia.app.music.download.DownloadService;
import com.weltetia.app.music.lib.http.ServiceClient;
import com.weltetia.app.music.lib.user.UserHelper;
import com.weltetia.app.music.lib.util.ImageDownloader;
import com.weltetia.app.music.lib.util.Logger;
import com.weltetia.app.music.player.lyric.LyricLoader;
import com.weltetia.app.music.settings.common.AlarmScheduler;
import com.weltetia.app.music.settings.common.MusicScanConfig;

import java.util.ArrayList;
import java.util.Iterator;

public class MyApplication extends Application {

    /**
     * Kept in addActivity order, so the last element counts as the top activity.
     */
    private static ArrayList activities = new ArrayList();
    /**
     * Assigned in onCreate; getAppContext returns null before then.
     */
    private static Context appContext;
    public static boolean isRunning = false;
    private final Handler handler = new Handler();
    private Thread mainThread;

    public static Context getAppContext()
    {
        return appContext;
    }

    public static void removeActivity(Activity activity)
    {
        activities.remove(activity);
        Logger.log("application", (new StringBuilder("rm activitys length = ")).append(activities.size()).toString());
    }

    public static void startMainActivity(Bundle bundle)
    {
        Logger.log("MyApplication", (new StringBuilder("isRunning = ")).append(isRunning).toString());
        Intent intent;
        // isRunning picks JDActivity when the app is already running and JDMusicActivity
        // otherwise.
        if(isRunning)
            intent = new Intent(appContext, com.weltetia.app.music.activity.JDActivity.class);
        else
            intent = new Intent(appContext, JDMusicActivity.class);
        if(bundle != null)
        {
            Logger.log("MyApplication", "bundle != null");
            intent.putExtras(bundle);
        }
        // 0x10000000 is Intent.FLAG_ACTIVITY_NEW_TASK, which is needed to start an activity from
        // the application context.
        intent.setFlags(0x10000000);
        appContext.startActivity(intent);
    }
    
    public static void addActivity(MyActivity activity){
    	if(activities==null){
    		activities = new ArrayList();
    	}
        activities.add(activity);
        Logger.log("application", "add activitys length = "+ activities.size());
    }
    
    public static MyActivity getTopActivity(){
        if(null != activities && activities.size()>0){  
        	return (MyActivity)activities.get(activities.size()-1);
        }
        return null;
    }
    
    public static void exitApp(){
    	// Cleared first, so a startMainActivity call after this point targets JDMusicActivity.
    	isRunning = false;
    	AppPrefs.clearCache();
    	UserHelper.logout();
    	Intent intent = new Intent(getAppContext(), com.android.media.musicplayer.MusicPlaybackService.class);
    	getAppContext().stopService(intent);
    	Intent downIntent = new Intent(getAppContext(), DownloadService.class);
    	getAppContext().stopService(downIntent);
    	LyricLoader.clearCache();
    	ConfigManager.reset();
    	cancelNotifications();
    	finishActivities();
    	ServiceClient.shutdown();
    	new Handler().post(new EmptyRunnable());
    }
    
    public static void cancelNotifications(){
		NotificationManager notificationManager = (NotificationManager) getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
		if(notificationManager!=null){
			notificationManager.cancelAll();			
		}
	}
    
    public static void doNothing(){
    }
    
    public static void startMainActivityDefault(){
    	startMainActivity(null);
    }
    
    private static void finishActivities(){
    	// Each tracked activity is finished, then the list is emptied at once.
    	Iterator iterator = activities.iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            ((Activity)iterator.next()).finish();
        } while(true);
        activities.clear();
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        mainThread = Thread.currentThread();
        appContext = getApplicationContext();
        
        // Drops any activities registered before this onCreate.
        if ((activities != null) && (!activities.isEmpty())) 
        	activities.clear();
        	
        if(MusicScanConfig.isAlarmEnabled(appContext)){
        	String auditionmTime = MusicScanConfig.getAlarmTime(appContext);
        	// The alarm time is stored as hour:minute text; for example, "7:30" yields hour 7 and
        	// minute 30.
        	String strings[]=auditionmTime.split(":");
        	int hour = Integer.parseInt(strings[0]);
        	int minitue = Integer.parseInt(strings[1]);
        	new AlarmScheduler(appContext).schedule(hour,minitue);
        }
        
        // AppPrefs.init reads getAppContext(), so appContext must be set above first.
        AppPrefs.init(this);                
		StatisticsAgent.init();
		// The activity class used for messages is registered only when messaging is enabled in the
		// scan settings.
		if(MusicScanConfig.isCloudMsgEnabled(appContext)){
			CloudMsgConfig.setActivityClass(appContext, CloudMsgActivity.class);
		}
    }
    
    @Override
    public void onLowMemory()
    {
        // Requests a collection and clears the image cache before the platform handler runs.
        System.gc();
        new ImageDownloader(this, null).clearCache ();
        super.onLowMemory();
    }
}
