/*
 * Opens a SingerListPage for the ShareInfo tagged on a tapped cell of SongGroupAdapter, ignoring
 * taps that come within one second of the last accepted one.
 */
package com.weltetia.app.music.adapter.online;

import android.view.View;

import com.analytics.agent.StatisticsAgent;
import com.weltetia.app.music.model.ShareInfo;

final class SongClickListener implements View.OnClickListener {
	
	final SongGroupAdapter owner;
	
	SongClickListener(SongGroupAdapter owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		// The event is logged before the debounce check, so ignored taps are still counted.
		StatisticsAgent.onEvent(owner.owner.context, "flss_fl_pv");
		
		// Example: last accepted at 5000 ms and a tap at 5600 ms gives 600 < 1000, so the tap is
		// ignored and the time is not updated.
		if (System.currentTimeMillis() - owner.owner.lastUpdateTime < 1000) {
			return;
		} else {
			owner.owner.lastUpdateTime =  System.currentTimeMillis();
		}
		
		final ShareInfo desc = (ShareInfo) v.getTag();
		if (desc == null) {
			return;
		}
		
		SingerListPage page = new SingerListPage(owner.owner.activity, 
				owner.owner.host, desc.imageUrl);
		page.setCategory(desc);
		owner.owner.startPage(page);
	}
	
}
