/*
 * Serves string and boolean settings from two lazily built static sources. One is a built-in
 * defaults map, partly overridden by the cpa.properties asset; the other is properties loaded from
 * the jdmusic.config.properties classpath resource. Every lookup goes through
 * getStringWithDefault, which builds whichever source is still null, then checks the loaded
 * properties, then the defaults, then the caller's default. reset drops both sources so the next
 * lookup reloads them. setHosts and switchTestMode change only the loaded properties in memory.
 */
package com.weltetia.app.music.config;

import com.weltetia.app.music.MyApplication;
import com.weltetia.app.music.lib.util.Logger;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class ConfigManager
{
	/**
	 * Filled on the first lookup; entries stored as null behave as missing.
	 */
	private static Map defaults;
	/**
	 * Stays null when the classpath resource is absent, in which case only the defaults answer.
	 */
	private static Properties props;

	public static boolean printLogEnabled = true;

	public static Boolean getBoolean(String key)
	{
		return getBooleanWithDefault(key, null);
	}

	/**
	 * Boolean.valueOf gives true only for "true" in any case, so "yes" or "1" read as false. A
	 * missing key returns defaultValue, which getBoolean passes as null.
	 */
	public static Boolean getBooleanWithDefault(String key, Boolean defaultValue)
	{
		String value = getStringWithDefault(key, null);
		if (value != null)
		{
			try
			{
				defaultValue = Boolean.valueOf(value);
			}
			catch (Exception e)
			{
			}
		}
		return defaultValue;
	}

	public static String getString(String key)
	{
		return getStringWithDefault(key, null);
	}

	public static String getStringWithDefault(String key, String defaultValue)
	{
		if (defaults == null)
		{
			defaults = new HashMap();
			defaults.put("connectTimeout", "20000");
			defaults.put("readTimeout", "3600000");
			defaults.put("attempts", "2");
			defaults.put("attemptsTime", "0");
			defaults.put("requestMethod", "post");
			defaults.put("printLog", "true");
			defaults.put("testMode", "false");
			defaults.put("appId", "1");
			defaults.put("partner", "jingdong");
			defaults.put("cpaUnionId", "30000");
			defaults.put("cpaSubUnionId", "001");
			defaults.put("cpsUnionId", null);
			defaults.put("cpsUnionSiteId", null);
			defaults.put("applicationUpgrade", "true");
			defaults.put("costHint", "false");
			defaults.put("versionupdate", "true");
			// Values from the bundled cpa.properties override the built-in defaults
			try
			{
				// A missing or unreadable asset is only logged, leaving the built-in values. Only
				// the eight listed keys are copied, and only when present.
				InputStream cpaStream = MyApplication.getAppContext().getAssets().open("cpa.properties");
				Properties cpaProps = new Properties();
				try
				{
					cpaProps.load(cpaStream);
				}
				finally
				{
					cpaStream.close();
				}
				String value = cpaProps.getProperty("doSwitchPomotionVersion");
				if (value != null)
					defaults.put("doSwitchPomotionVersion", value);
				value = cpaProps.getProperty("doSwitchCPA");
				if (value != null)
					defaults.put("doSwitchCPA", value);
				value = cpaProps.getProperty("sourcePublicKey");
				if (value != null)
					defaults.put("sourcePublicKey", value);
				value = cpaProps.getProperty("cpaUnionId");
				if (value != null)
					defaults.put("cpaUnionId", value);
				value = cpaProps.getProperty("cpaSubUnionId");
				if (value != null)
					defaults.put("cpaSubUnionId", value);
				value = cpaProps.getProperty("doSwitchCPS");
				if (value != null)
					defaults.put("doSwitchCPS", value);
				value = cpaProps.getProperty("cpsUnionId");
				if (value != null)
					defaults.put("cpsUnionId", value);
				value = cpaProps.getProperty("cpsUnionSiteId");
				if (value != null)
					defaults.put("cpsUnionSiteId", value);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		if (props == null)
			try
			{
				InputStream configStream = ConfigManager.class.getClassLoader().getResourceAsStream("jdmusic.config.properties");
				if (configStream != null)
				{
					props = new Properties();
					try
					{
						props.load(configStream);
					}
					finally
					{
						configStream.close();
					}
					if (props != null)
					{
						// In test mode the test hosts replace the regular ones
						if ("true".equals(props.getProperty("testMode")))
						{
							props.put("lrcHost", props.getProperty("lrcHostTest"));
							props.put("host", props.getProperty("hostTest"));
							props.put("ctHost", props.getProperty("ctHostTest"));
							props.put("orderHost", props.getProperty("orderHostTest"));
							props.put("appHost", props.getProperty("appHostTest"));
						}
						// Logging is turned on only when printLog is exactly "true" in this
						// resource. When the resource is missing, both flags keep their previous
						// values.
						Logger.enabled = printLogEnabled = "true".equals(props.getProperty("printLog"));
					}
				}
			}
			catch (Exception e)
			{
				Logger.log("Configuration", "为啥跑这里~");
				e.printStackTrace();
			}
		// For example, with testMode "true" and hostTest set, a lookup of "host" returns the test
		// host from props. A "connectTimeout" absent from the resource falls through to "20000"
		// from the defaults.
		String value = null;
		if (props != null)
			value = props.getProperty(key);
		if (value == null)
			value = (String) defaults.get(key);
		return value != null ? value : defaultValue;
	}

	public static void reset()
	{
		if (props != null)
			props.clear();
		props = null;
		if (defaults != null)
			defaults.clear();
		defaults = null;
	}

	public static void setHosts(String host, String lrcHost, String ctHost, String orderHost)
	{
		// Takes effect only after props has been loaded; before that the call does nothing.
		if (props != null)
		{
			props.put("lrcHost", lrcHost);
			props.put("host", host);
			props.put("ctHost", ctHost);
			props.put("orderHost", orderHost);
		}
	}

	public static void switchTestMode(boolean testMode)
	{
		try
		{
			InputStream configStream = ConfigManager.class.getClassLoader().getResourceAsStream("jdmusic.config.properties");
			if (configStream != null)
			{
				Properties fileProps = new Properties();
				try
				{
					fileProps.load(configStream);
				}
				finally
				{
					configStream.close();
				}
				// Loads props through a normal lookup first, so the put calls below have a map to
				// write to.
				if (props == null)
					getString("testMode");
				// Hosts are re-read from the resource file rather than from props, because props
				// may already hold host values replaced by test mode or setHosts.
				if (testMode)
				{
					props.put("testMode", "true");
					props.put("lrcHost", fileProps.getProperty("lrcHostTest"));
					props.put("host", fileProps.getProperty("hostTest"));
					props.put("ctHost", fileProps.getProperty("ctHostTest"));
					props.put("orderHost", fileProps.getProperty("orderHostTest"));
					props.put("appHost", fileProps.getProperty("appHostTest"));
				}
				else
				{
					props.put("testMode", "false");
					props.put("lrcHost", fileProps.getProperty("lrcHost"));
					props.put("host", fileProps.getProperty("host"));
					props.put("ctHost", fileProps.getProperty("ctHost"));
					props.put("orderHost", fileProps.getProperty("orderHost"));
					props.put("appHost", fileProps.getProperty("appHost"));
				}
			}
		}
		catch (Exception e)
		{
			Logger.log("Configuration", "为啥跑这里~");
			e.printStackTrace();
		}
	}
}
