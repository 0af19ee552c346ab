package com.weltetia.app.music.ui;

/**
 * Posted by MyPage.scheduleLayout: runs the page's one-time refresh unless it finished meanwhile.
 */
final class RefreshRunnable implements Runnable {
	final MyPage page;

	RefreshRunnable(MyPage mypage) {
		page = mypage;
	}

	@Override
	public final void run() {
		if (!page.isFinished)
			page.refresh();
	}
}
