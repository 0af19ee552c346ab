/*
 * Lets the user view the server hosts and switch between test and production settings. testMode is
 * read from ConfigManager once, when the activity object is created. onCreate binds the four host
 * fields and two buttons, attaches the save and mode-toggle listeners, then calls refreshView.
 */
package com.weltetia.app.music.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.weltetia.app.music.R;
import com.weltetia.app.music.config.ConfigManager;

public class JDHostSettingActivity extends MyActivity
{
	private boolean destroyed = false;
	EditText hostEdit;
	EditText lrcHostEdit;
	EditText ctHostEdit;
	EditText orderHostEdit;
	boolean testMode = ConfigManager.getBoolean("testMode").booleanValue();
	private Button envButton;
	private Button saveButton;

	/**
	 * Reads testMode and the four host keys each time it runs, so calling it again after the
	 * settings change puts the current values back on screen.
	 */
	final void refreshView()
	{
		if (this.testMode)
		{
			this.envButton.setText("当前 测试环境");
		}
		else
		{
			this.envButton.setText("当前 正式环境");
		}
		hostEdit.setText(ConfigManager.getString("host"));
		lrcHostEdit.setText(ConfigManager.getString("lrcHost"));
		ctHostEdit.setText(ConfigManager.getString("ctHost"));
		orderHostEdit.setText(ConfigManager.getString("orderHost"));
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_host_settings);
		this.hostEdit = ((EditText) findViewById(R.id.num_edit_host));
		lrcHostEdit = ((EditText) findViewById(R.id.num_edit_lrc));
		ctHostEdit = ((EditText) findViewById(R.id.num_edit_ct));
		orderHostEdit = ((EditText) findViewById(R.id.num_edit_order));
		this.saveButton = ((Button) findViewById(R.id.button_net_error_reset));
		this.envButton = ((Button) findViewById(R.id.play_pause));
		this.saveButton.setOnClickListener(new HostSettingSaveListener(this));
		this.envButton.setOnClickListener(new ToggleModeClickListener(this));
		refreshView();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		this.destroyed = true;
	}
}
