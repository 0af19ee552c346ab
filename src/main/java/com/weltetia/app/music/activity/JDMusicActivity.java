/*
 * Startup screen. onCreate clears the stored pin, binds the version text and posts
 * MusicStartupRunnable. Outside test mode it also logs in with saved credentials and registers
 * CPA. It then schedules MusicStartRoutingRunnable after 1000 ms and reports startup statistics.
 * onDestroy removes that scheduled runnable so it cannot run after the screen is gone.
 */
package com.weltetia.app.music.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.analytics.agent.StatisticsAgent;
import com.weltetia.app.music.R;
import com.weltetia.app.music.config.ConfigManager;
import com.weltetia.app.music.lib.user.UserHelper;

public class JDMusicActivity extends MyActivity
{
	public Handler handler = new Handler();
	boolean destroyed = false;
	private String shortcutAction = "com.android.launcher.action.INSTALL_SHORTCUT";
	private String duplicateExtra = "duplicate";
	private String activitySuffix = ".activity.JDMusicActivity";
	public Runnable hideSplashRunnable;

	public final void createShortcut()
	{
		// Broadcasts the launcher's install-shortcut request with the app name, duplicate set to
		// false, and the jd_icon drawable.
		Intent intent = new Intent(shortcutAction);
		String shortcutLabel;
		Intent.ShortcutIconResource shortcutIcon;

		shortcutLabel = getString(R.string.app_full_name);
		intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutLabel);
		intent.putExtra(duplicateExtra, false);

		Intent launchIntent = new Intent("android.intent.action.MAIN");
		launchIntent.addCategory("android.intent.category.LAUNCHER");
		// The target is built from the package name plus activitySuffix, so it resolves to this
		// class only while that pair names it.
		launchIntent.setComponent(new ComponentName(getPackageName(), getPackageName() + activitySuffix));
		intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent);

		shortcutIcon = Intent.ShortcutIconResource.fromContext(this, R.drawable.jd_icon);
		intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, shortcutIcon);
		sendBroadcast(intent);
	}

	TextView versionText;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		UserHelper.clearPin();
		setContentView(R.layout.jdmusic);
		this.versionText = ((TextView) findViewById(R.id.remote_view_custom_text));
		this.handler.post(new MusicStartupRunnable(this));
		// ConfigManager has a built-in default of "false" for testMode, so getBoolean does not
		// return null here.
		if (!ConfigManager.getBoolean("testMode").booleanValue())
		{
			UserHelper.loginWithSaved(new MusicMessageListener(this));
			UserHelper.registerCpa(new MusicEmptyListener(this));
		}

		handler.postDelayed(hideSplashRunnable = new MusicStartRoutingRunnable(this), 1000);
		StatisticsAgent.init(this);
		StatisticsAgent.reportStartup(this);
	}

	@Override
	protected void onDestroy()
	{
		this.destroyed = true;
		super.onDestroy();
		if (hideSplashRunnable != null)
		{
			this.handler.removeCallbacks(hideSplashRunnable);
		}
	}
}
