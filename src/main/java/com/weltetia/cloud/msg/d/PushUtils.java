/*
 * Helpers for the push service: reading an application meta-data value, making time-based ids,
 * obtaining a device identifier and checking whether the push receive service is running. getUuid
 * tries a stored preference first, then the id loaded by UuidUtil. Only when both are empty does
 * it hash a random UUID joined with the package name and local IP address, which it gets from
 * getPackageName and getLocalIp.
 */
package com.weltetia.cloud.msg.d;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.UUID;

/**
 * 推送服务相关工具类
 */
public final class PushUtils {

	/**
	 * Last value returned by generateUniqueId; it is read and written only inside that
	 * synchronized method.
	 */
	static long lastNanoTime = System.nanoTime();

	/**
	 * 根据Key获取应用程序AndroidManifest文件中<application>段的meta-data的值
	 */
	public static Object getMetaData(Context context, String key) {
		Object obj = null;
		// Returns null when the package is not found, when the application has no meta-data
		// bundle, or when the key is absent.
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = appInfo != null ? appInfo.metaData : null;
			obj = bundle != null ? bundle.get(key) : null;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return obj;
	}

	/**
	 * 基于纳秒时间生成ID，避免短时间内生成相同的ID
	 */
	public static synchronized String generateUniqueId() {
		long nanoTime = System.nanoTime();
		// If the clock has not moved since the previous call, sleep briefly and read it again so
		// that consecutive ids differ.
		if (nanoTime == lastNanoTime) {
			try {
				Thread.sleep(0, 1);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			nanoTime = System.nanoTime();
		}
		lastNanoTime = nanoTime;
		return String.valueOf(lastNanoTime);
	}

	/**
	 * 产生唯一标识
	 * 
	 * */
	public static String getUuid(Context ctx) {
		String uuid;
		// 通过手机串号生成
		TelephonyManager tm = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = tm.getDeviceId();
		// The stored preference wins. Its default is "JDPush" plus the device id, or an empty
		// string when the device id is empty, so an empty result falls through to the next source.
		uuid = PrefUtil.getString(ctx, "jd.cloud.uuid", TextUtils.isEmpty(deviceId) ? "" : "JDPush" + deviceId);
		
		if (TextUtils.isEmpty(uuid)) {			
			uuid = UuidUtil.getUuid();
		}

		if(TextUtils.isEmpty(uuid)) {
			// 通过手机串号生成不 了，就用包名+UUID+IP生成
			String pName = getPackageName(ctx);
			String localIp = getLocalIp();
			uuid = "JDPush" + UUID.randomUUID().toString() + pName + localIp;
			// getLocalIp can return null, which string concatenation turns into the text "null"
			// before hashing.
			uuid = HashUtil.hash(uuid);
		}

		return uuid;
	}

	/**
	 * 获取当前设备的IP地址
	 * 
	 * @return the first non-loopback address, or null
	 */
	@SuppressWarnings("rawtypes")
	private static String getLocalIp() {
		try {
			NetworkInterface ni = null;

			for (Enumeration<?> en = NetworkInterface.getNetworkInterfaces(); en
					.hasMoreElements();) {
				ni = (NetworkInterface) en.nextElement();
				for (Enumeration<?> enIpAddr = ni.getInetAddresses(); enIpAddr
						.hasMoreElements();) {
					InetAddress addr = (InetAddress) enIpAddr.nextElement();

					// Returns the first non-loopback address in enumeration order, which may be
					// IPv4 or IPv6; a SocketException makes the method return null.
					if (!(addr.isLoopbackAddress())) {
						return addr.getHostAddress().toString();
					}
				}
			}

		} catch (final SocketException e) {
		}

		return null;
	}

	
	/**
	 * 判断当前服务是否在运行
	 * */
	public static boolean isPushServiceRunning(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for every running service; a match needs the exact class name.
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if ("com.weltetia.cloud.msg.service.JDPushReceiveMsgService".equals(service.service.getClassName()) == true) {
				return true;
			}
		}
		return false;
	}
	
	public static String getPackageName(Context ctx){
		PackageManager pm = ctx.getPackageManager();
		// Stays "0" when the package lookup fails.
		String pName = "0";
		try {
			PackageInfo pi=pm.getPackageInfo(ctx.getPackageName(),0);
			pName= pi.packageName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return pName;
	}
	
	
	
}
