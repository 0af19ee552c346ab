/*
 * Adds the main options menu to the playback activity and keeps it in mMenu. Its exit item shows a
 * mission message and then asks the application to exit before the default handling runs.
 */
package com.weltetia.app.music.activity;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.weltetia.app.music.MyApplication;
import com.weltetia.app.music.R;

public class MyMenuActivity extends MyPlayActivity {

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_main, menu);
		this.mMenu = menu;
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.item_exit:
			showMission("正在注销示例播放器...");
			MyApplication.exitApp();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	protected void setupViews(){
	}
}
