/*
 * Two-tab page pairing a PurchaseListPage of type 3 with a MusicListPage of type 3. The type 3
 * PurchaseListPage loads through MusicRequests.requestAboutList and parses with
 * ProductJsonParser.parseSongList.
 */
package com.weltetia.app.music.myjd;

import com.weltetia.app.music.R;
import com.weltetia.app.music.activity.MyActivity;
import com.weltetia.app.music.ui.RootPage;
import com.weltetia.app.music.ui.TabbedPage;

import java.util.ArrayList;

public final class MyOrdersPage extends TabbedPage {
	public MyOrdersPage(MyActivity activity, RootPage host) {
		super(activity, host);
	}

	@Override
	public final void onEnter() {
		setTitleBar(activity.getString(R.string.module_my_order), 8);
	}

	@Override
	protected final void createPages() {
		// titles.length only sets the starting capacity; exactly two pages are added.
		pages = new ArrayList<>(titles.length);

		PurchaseListPage p1 = new PurchaseListPage(activity, host, 3);
		pages.add(p1);

		MusicListPage p2 = new MusicListPage(activity, host, 3);
		pages.add(p2);
	}
}
