/*
 * Shows a LocalScanPage as this activity's only page, with no extras passed to it.
 */
package com.weltetia.app.music.mymusic;

import com.weltetia.app.music.activity.MySinglePageActivity;
import com.weltetia.app.music.mymusic.browse.LocalScanPage;

/**
 * 扫描手机音乐文件的引导界面
 */
public class GuideMusicActivity extends MySinglePageActivity {

	@Override
	protected final void setupPage() {
		mPage = new LocalScanPage(this);
	}

}
