/*
 * Builds device identifiers and query-string parameter sets. getDeviceUuid produces a stable id,
 * taken from memory, then from preferences, or built from IMEI and MAC, and the three parameter
 * builders embed it with version, OS, screen and config values, each cached in a static field
 * after its first build. Getting the MAC may block the calling thread until MacAddressReceiver,
 * registered through SettingsUtil.requestMacAddress, stores it in macAddress and notifies.
 * signParams signs a value with a key cut from those same values, and getDeviceInfoJson reports
 * hardware details as JSON.
 */
package com.weltetia.app.music.lib.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.weltetia.app.music.MyApplication;
import com.weltetia.app.music.config.ConfigManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceInfo
{
  /**
   * Set by MacAddressReceiver while it holds the listener's monitor; null until then, and read by
   * getDeviceUuid after waiting on that monitor.
   */
  static String macAddress;
  /**
   * Turned true by the receiver, so getDeviceUuid skips the wait when the MAC arrived before the
   * wait started.
   */
  static boolean macReady;
  /**
   * In-memory cache of a valid id read back from preferences.
   */
  private static String deivceUUID;
  /**
   * Each params cache is built once per process and returned as is afterwards, so the first
   * build's values, including the timestamp and key in baseParams, stay fixed.
   */
  private static String baseParams;
  private static String orderParams;
  private static String lrcParams;
  /**
   * One shared receiver; its monitor is what getDeviceUuid waits on and what the receiver
   * notifies.
   */
  private static MacAddressListener macListener = new MacAddressReceiver();

  public static String getDeviceInfoJson()
  {
    JSONObject jobj = new JSONObject();
    String imei = SdcardUtil.getImei(MyApplication.getAppContext());

    // Total size in bytes of the data partition, block count times block size: 1000000 blocks of
    // 4096 bytes give 4096000000.
    StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
    long blockSize = stat.getBlockSize();
    long blocks = stat.getBlockCount();
    long size = blocks * blockSize;
    String memorySize = String.valueOf(size);

    // Only the first entry is used, as remark.
    String[] cpuInfo = readCpuInfo();

    WifiManager wifiManager = (WifiManager)MyApplication.getAppContext().getSystemService("wifi");
    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
    String wifiMac = wifiInfo.getMacAddress() != null ? wifiInfo.getMacAddress() : "Fail";

    try
    {
      jobj.put("imei", imei);
      jobj.put("buildInfo", String.valueOf(Build.MODEL));
      jobj.put("wifiMac", wifiMac);
      jobj.put("remark", cpuInfo[0]);
      jobj.put("memSize", memorySize);
      jobj.put("unionId", ConfigManager.getString("cpaUnionId"));
      jobj.put("subunionId", ConfigManager.getString("cpaSubUnionId"));
      jobj.put("brand", Build.BRAND);
      jobj.put("phoneModel", Build.MODEL);
    }
    catch (JSONException e) {
      // A failed put is only printed; the JSON built so far is still returned.
      e.printStackTrace();
    }

    return jobj.toString();
  }

  /**
   * Caps a value at 12 characters, so a 15-character model name keeps its first 12; null and
   * shorter text come back unchanged.
   */
  public static String truncate(String text) {
    if ((text != null) && (text.length() > 12)) {
      return text.substring(0, 12);
    }
    return text;
  }

  /**
   * The versions mask must have exactly five characters, position i selecting vs[i]. Mask 10001
   * gives the first two characters of android followed by the first two of signKey. A mask of any
   * other length, or a selected value shorter than two characters, which throws, ends in the empty
   * string.
   */
  public static String signParams(String signKey, String signVal, String versions) {
    try {
      char[] mycs = versions.toCharArray();
      if (mycs.length == 5) {
        String[] vs = { "android", getAppVersionName(), truncate(Build.VERSION.RELEASE), getDeviceUuid(), signKey };
        String targetStr = "";
        // each '1' in the mask adds the first two characters of the matching value
        for (int i = 0; i < mycs.length; i++) {
          if (mycs[i] == '1') {
            targetStr = targetStr + vs[i].substring(0, 2);
          }
        }
        return CryptoUtil.sign(signVal, targetStr);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return "";
  }

  /**
   * Expects a version name with at least three dot-separated parts: 2.3.1 yields appMainVersion 2,
   * appSubVersion 3 and appBugVersion 1.
   */
  public static String getBaseParams()
  {
    if (!TextUtils.isEmpty(baseParams)) {
      Logger.debug("Temp", "getParamStrWithOutDeviceUUID() -->> " + baseParams);
      return baseParams;
    }

    StringBuffer paramStr = new StringBuffer();
    String versionname = getAppVersionName();
    Logger.info("versions", "versionName = " + versionname);
    String[] versions = versionname.split("\\.");
    Logger.info("versions", "versions");
  
    paramStr.append("c.appMainVersion=" + versions[0]);
    paramStr.append("&c.appSubVersion=" + versions[1]);
    paramStr.append("&c.appBugVersion=" + versions[2]);

    paramStr.append("&c.uuid=").append(getDeviceUuid());
    long tempTimestamp = System.currentTimeMillis();
    String timestamp = tempTimestamp + "";
    String temp = timestamp + "YOUR_KEY_SALT";
    // c.key is the hash of the timestamp string joined to a fixed suffix, so both values sent come
    // from the same moment.
    String source = UrlHashUtils.hash(temp);
    // Config values fall back to these defaults when absent.
    String stringUnionId=ConfigManager.getStringWithDefault("cpaUnionId", "dm042");
    String stringSubUnionId=ConfigManager.getStringWithDefault("cpaSubUnionId", "110");
    paramStr.append("&c.timestamp=").append(tempTimestamp);
    paramStr.append("&c.key=").append(source);
    paramStr.append("&c.client=android");
    paramStr.append("&c.unionId=").append(stringUnionId);
    paramStr.append("&c.subunionId=").append(stringSubUnionId);
    paramStr.append("&c.appId=").append(ConfigManager.getStringWithDefault("appId", "1"));
    paramStr.append("&c.platformId=").append(ConfigManager.getStringWithDefault("platFormId", "2"));
    paramStr.append("&c.appType=").append(ConfigManager.getStringWithDefault("appType", "2"));
    paramStr.append("&c.osVersion=").append(truncate(Build.VERSION.RELEASE));
    WindowManager windowManager = (WindowManager)MyApplication.getAppContext().getSystemService("window");
    Display display = windowManager.getDefaultDisplay();
    int screenWidth = display.getWidth();
    int screenHeight = display.getHeight();
    // Width*height in pixels of the default display, for example 1080*1920.
    paramStr.append("&c.screen=").append(screenWidth + "*" + screenHeight);
    paramStr.append("&c.model=").append(truncate(Build.MODEL));
    paramStr.append("&c.brand=").append(truncate(Build.MANUFACTURER));
    baseParams = paramStr.toString();

    Logger.debug("Temp", "getParamStrWithOutDeviceUUID() create -->> " + baseParams);
    return baseParams;
  }

  /**
   * Same scheme as getBaseParams without the c. prefix, with appType fixed at 58 and no timestamp
   * or key; the same three-part version name is required.
   */
  public static String getOrderParams() {
    if (!TextUtils.isEmpty(orderParams)) {
      Logger.debug("Temp", "getParamStrWithOutDeviceUUID() -->> " + baseParams);
      return orderParams;
    }

    StringBuffer paramStr = new StringBuffer();
    String versionname = getAppVersionName();
    String[] versions = versionname.split("\\.");
    paramStr.append("appMainVersion=" + versions[0]);
    paramStr.append("&appSubVersion=" + versions[1]);
    paramStr.append("&appBugVersion=" + versions[2]);
    
    paramStr.append("&uuid=").append(getDeviceUuid());
    paramStr.append("&clientVersion=").append(truncate(getAppVersionName()));
    paramStr.append("&os=android");
    paramStr.append("&client=android");
    paramStr.append("&platformId=").append(ConfigManager.getStringWithDefault("platFormId", "2"));
    paramStr.append("&appType=58");
    paramStr.append("&appId=").append(ConfigManager.getStringWithDefault("appId", "1"));
    paramStr.append("&osVersion=").append(truncate(Build.VERSION.RELEASE));
    WindowManager windowManager = (WindowManager)MyApplication.getAppContext().getSystemService("window");
    Display display = windowManager.getDefaultDisplay();
    int screenWidth = display.getWidth();
    int screenHeight = display.getHeight();
    paramStr.append("&screen=").append(screenWidth + "*" + screenHeight);
    paramStr.append("&model=").append(truncate(Build.MODEL));
    paramStr.append("&brand=").append(truncate(Build.MANUFACTURER));
    orderParams = paramStr.toString();
    Logger.debug("Temp", "paramStr4orderNoCookie() create -->> " + lrcParams);
    return orderParams;
  }
	/**
	 * Accepts an id only if splitting on dashes yields a non-empty second part: 123-abc passes,
	 * while 123- fails because split drops trailing empty strings.
	 */
	private static boolean isValidUuid(String uuid) {
		if ((!TextUtils.isEmpty(uuid))) {
			String[] paths = uuid.split("-");
			if ((paths.length > 1) && (!TextUtils.isEmpty(paths[1]))) {
				return true;
			}
		}
		return false;
	}

  /**
   * Smallest set: id, version, OS and screen, with no version parts, platform or device model.
   */
  public static String getLrcParams() {
    if (!TextUtils.isEmpty(lrcParams)) {
      Logger.debug("Temp", "getParamStrWithOutDeviceUUID() -->> " + baseParams);
      return lrcParams;
    }

    StringBuffer paramStr = new StringBuffer();
    paramStr.append("uuid=").append(getDeviceUuid());
    paramStr.append("&clientVersion=").append(truncate(getAppVersionName()));
    paramStr.append("&os=android");
    paramStr.append("&client=android");
    paramStr.append("&appId=").append(ConfigManager.getStringWithDefault("appId", "1"));
    paramStr.append("&osVersion=").append(truncate(Build.VERSION.RELEASE));
    WindowManager windowManager = (WindowManager)MyApplication.getAppContext().getSystemService("window");
    Display display = windowManager.getDefaultDisplay();
    int screenWidth = display.getWidth();
    int screenHeight = display.getHeight();
    paramStr.append("&screen=").append(screenWidth + "*" + screenHeight);
    lrcParams = paramStr.toString();
    Logger.debug("Temp", "paramStr4Lrc() create -->> " + lrcParams);
    return lrcParams;
  }

  /**
   * Returns the cached id, else a valid stored one, else builds imei-mac, falls back to a random
   * UUID when the part after the dash is empty, and saves the result under uuid.
   */
  public static String getDeviceUuid() {
    String uuid = null;
    if (!TextUtils.isEmpty(deivceUUID)) {
      uuid = deivceUUID;
    }
    else {
      String uuid2 = SettingsUtil.getPreferences().getString("uuid", null);
      if (isValidUuid(uuid2)) {
        deivceUUID = uuid2;
        uuid = uuid2;
      }
      else {
        uuid = null;
      }
    }
    if (uuid != null) {
      Logger.debug("Temp", "readDeviceUUID() read deivceUUID -->> " + uuid);
    }
    else
    {
      Logger.debug("Temp", "readDeviceUUID() create -->> ");

      StringBuilder deviceUUID = new StringBuilder();
      String imei = SdcardUtil.getImei(MyApplication.getAppContext());
      if (!TextUtils.isEmpty(imei))
      {
        // Dashes are stripped so the only dash left in the id is the separator that isValidUuid
        // splits on.
        imei = imei.trim().replaceAll("-", "");
      }

      String mac = macAddress;
      if (mac == null) {
        // The request is made before taking the lock; macReady covers a callback that arrives
        // before the wait begins.
        SettingsUtil.requestMacAddress(macListener);
        // block until the listener has reported the MAC address
        synchronized (macListener)
        {
          try
          {
            if (!macReady) {
              Logger.debug("Temp", "mac wait start -->> ");
              macListener.wait();
              Logger.debug("Temp", "mac wait end -->> ");
            }
          } catch (InterruptedException e1) {
            e1.printStackTrace();
          }

        }

        // A null MAC after the wait becomes empty, which leads to a random id below.
        mac = macAddress == null ? "" : macAddress;
      }
      if (!TextUtils.isEmpty(mac)) {
        // Drops dashes, dots and colons, so aa:bb:cc:dd:ee:ff becomes aabbccddeeff.
        mac = mac.trim().replaceAll("-|\\.|:", "");
      }

      if (!TextUtils.isEmpty(imei)) {
        deviceUUID.append(imei);
      }

      // The dash is always added, so an empty IMEI gives -aabbcc, still valid, while an empty MAC
      // leaves nothing after the dash.
      deviceUUID.append("-");

      if (!TextUtils.isEmpty(mac)) {
        deviceUUID.append(mac);
      }

      uuid = deviceUUID.toString();
      if (!isValidUuid(uuid))
      {
        Logger.debug("Temp", "readDeviceUUID() write -->> ");
        // A random UUID always has text after its first dash, so it passes the check.
        uuid = UUID.randomUUID().toString();
      }
      // commit writes synchronously; deivceUUID is not set here, so the next call reads the saved
      // value from preferences and caches it then.
      SettingsUtil.getPreferences().edit().putString("uuid", uuid).commit();
      Logger.debug("Temp", "readDeviceUUID() create deivceUUID -->> " + uuid);
    }
    return uuid;
  }

  /**
   * Empty string when the package info cannot be read.
   */
  public static String getAppVersionName()
  {
    PackageInfo packageInof = getOwnPackageInfo();
    if (packageInof == null) {
      return "";
    }
    return packageInof.versionName;
  }

  /**
   * Returns the first line's words from the third on, each followed by a space, and the third word
   * of the second line; a first line Processor : ARMv7 rev 0 gives ARMv7 rev 0 with a trailing
   * space. An IOException leaves whatever was read so far.
   */
  private static String[] readCpuInfo()
  {
    String[] s = { "", "" };
    try
    {
      FileReader fr = new FileReader("/proc/cpuinfo");

      BufferedReader br = new BufferedReader(fr, 8192);
      String[] parts = br.readLine().split("\\s+");
      for (int i = 2; i < parts.length; i++) {
        s[0] = (s[0] + parts[i] + " ");
      }
      parts = br.readLine().split("\\s+");
      s[1] += parts[2];

      br.close();
    }
    catch (IOException e)
    {
    }

    return s;
  }

  private static PackageInfo getOwnPackageInfo() {
    PackageInfo pi = null;
    try {
      Context context = MyApplication.getAppContext();
      PackageManager pm = context.getPackageManager();
      pi = pm.getPackageInfo(context.getPackageName(), 16384);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return pi;
  }
}
