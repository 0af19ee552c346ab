/*
 * Opens the page behind a tapped menu row: position 1 opens MyFavoritesPage and logs an analytics
 * event, 2 opens OrderListPage and 3 opens MyOrdersPage.
 */
package com.weltetia.app.music.myjd;

import android.view.View;
import android.widget.AdapterView;

import com.analytics.agent.StatisticsAgent;

final class MenuItemClickListener implements AdapterView.OnItemClickListener {
	final MyJDPage owner;

	MenuItemClickListener(MyJDPage myPage) {
		owner = myPage;
	}

	@Override
	public final void onItemClick(AdapterView adapter, View v, int position, long id) {
		switch (position) {
		case 1:
			MyFavoritesPage favoritesPage = new MyFavoritesPage(owner.activity, owner.host);
			owner.startPage(favoritesPage);
			StatisticsAgent.onEvent(owner.context, "wdjd_ygyy_pv");
			break;
		case 2:
			OrderListPage orderListPage = new OrderListPage(owner.activity, owner.host);
			owner.startPage(orderListPage);
			break;
		case 3:
			MyOrdersPage ordersPage = new MyOrdersPage(owner.activity, owner.host);
			owner.startPage(ordersPage);
			break;
		// Position 0 is the header view MyJDPage adds, so taps on it do nothing, as do taps on any
		// other unlisted position.
		default:
			break;
		}

	}
}
