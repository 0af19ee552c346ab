/*
 * Two-tab page: the first tab is a PurchaseListPage of type 0, which lists bought singles under a
 * select-all header, and the second is a MusicListPage of type 0.
 */
package com.weltetia.app.music.myjd;

import com.weltetia.app.music.R;
import com.weltetia.app.music.activity.MyActivity;
import com.weltetia.app.music.ui.RootPage;
import com.weltetia.app.music.ui.TabbedPage;

import java.util.ArrayList;

public final class MyFavoritesPage extends TabbedPage {
	public MyFavoritesPage(MyActivity activity, RootPage host) {
		super(activity, host);
	}

	@Override
	public final void onEnter() {
		setTitleBar(activity.getString(R.string.module_my_download), 8);
	}

	@Override
	protected final void createPages() {
		// The starting capacity comes from titles, which TabbedPage provides; two pages are added.
		pages = new ArrayList<>(titles.length);

		PurchaseListPage p1 = new PurchaseListPage(activity, host, 0);
		pages.add(p1);

		MusicListPage p2 = new MusicListPage(activity, host, 0);
		pages.add(p2);
	}
}
