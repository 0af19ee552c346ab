/*
 * Static helpers for app-wide state. They cover an in-memory key/value cache, a time-based id
 * generator, the messaging setup run from MyApplication.onCreate, and flags and coordinates kept
 * in the local_preference SharedPreferences file. The preference helpers reach the file through
 * MyApplication.getAppContext(), so they work only after MyApplication.onCreate has set that
 * context.
 */
package com.weltetia.app.music;

import android.content.Context;

import com.jd.app.lib.cloudmsg.CloudMsgConfig;

import java.util.Hashtable;

public final class AppPrefs {

    /**
     * Hashtable methods are synchronized one call at a time; popCache's get followed by remove is
     * two separate calls.
     */
    private static Hashtable cache = new Hashtable();
    private static long seed = 0L;

    public static void clearCache() {
        if(cache != null)
            cache.clear();
    }
    
    public static void putCache(String key, Object value) {
        cache.put(key, value);
    }

    /**
     * Returns null when the key is absent, and removing the entry means each value can be taken
     * only once.
     */
    public static Object popCache(String key) {
        Object value = cache.get(key);
        cache.remove(key);
        return value;
    }

    public static String generateId() {
        // seed accumulates, with each call adding the current time to the previous value. With
        // seed 0 and times 1000 then 1005, the ids are "1000" then "2005".
        seed = System.currentTimeMillis() + seed;
        return (new StringBuilder(String.valueOf(seed))).toString();
    }

    /**
     * The id saves read getAppContext(), which MyApplication.onCreate assigns before it calls this
     * method.
     */
    public static void init(MyApplication context)
    {
    	CloudMsgConfig.init(context, "YOUR_APP_ID");  
    	CloudMsgConfig.saveLayoutIds(MyApplication.getAppContext());  
    	CloudMsgConfig.saveNotificationIds(MyApplication.getAppContext());
    	CloudMsgConfig.setHandler(new MusicDialogCallback());
    }
    
    public static void setNoPromptUpdate(boolean prompt) {
    	// commit writes synchronously, so the flag is stored by the time this returns.
    	MyApplication.getAppContext().getSharedPreferences("local_preference",0).edit().putBoolean("no_prompt_update ", prompt).commit();
    }

    public static boolean isNoPromptUpdate() {
    	return MyApplication.getAppContext().getSharedPreferences("local_preference",0).getBoolean("no_prompt_update ",false);
    }
    
    public static void setShortCatShown() {
    	MyApplication.getAppContext().getSharedPreferences("local_preference",0).edit().putBoolean("pre_short_cat", true).commit();
    }

    public static boolean isShortCatShown() {
    	return MyApplication.getAppContext().getSharedPreferences("local_preference",0).getBoolean("pre_short_cat",false);
    }
    
    public static void setLrcShown() {
    	MyApplication.getAppContext().getSharedPreferences("local_preference",0).edit().putBoolean("pre_show_LRC", true).commit();
    }

    public static boolean isLrcShown() {
    	return MyApplication.getAppContext().getSharedPreferences("local_preference",0).getBoolean("pre_show_LRC",false);
    }
    /**
     * 获取购物车图标位置
     */
    public static int[] getCartPosition(int defaultX,int defaultY) {
    	// The position is stored as "x_y". For example, "120_340" splits into {120, 340}, and the
    	// defaults are formatted the same way when nothing is saved.
    	String xy = MyApplication.getAppContext().getSharedPreferences("local_preference",Context.MODE_PRIVATE).getString("pre_coordinatecartxy", defaultX+"_"+defaultY);
		String[] split = xy.split("_");
		int x = Integer.valueOf(split[0]);
		int y = Integer.valueOf(split[1]);
		return new int[]{x,y};
    }
    
    /**
     * 设置购物车图标位置
     */
    public static void setCartPosition(int x, int y) {
		// Written in the same "x_y" form that getCartPosition splits on underscore.
		MyApplication.getAppContext().getSharedPreferences("local_preference",Context.MODE_PRIVATE).edit().putString("pre_coordinatecartxy", x+"_"+y).commit();
    }
    
    public static void setAddMyLoveShown() {
    	MyApplication.getAppContext().getSharedPreferences("local_preference",0).edit().putBoolean("pre_show_add_mylove", true).commit();
    }

    public static boolean isAddMyLoveShown() {
    	return MyApplication.getAppContext().getSharedPreferences("local_preference",0).getBoolean("pre_show_add_mylove",false);
    }
   
}
