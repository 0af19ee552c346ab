/*
 * Forwards ShareHelper follow results to OnlineAlbumAdapter.updateAttentionStatus with the
 * comma-separated ids. onNotify passes false, onDismiss passes true, and a null id does nothing.
 */
package com.weltetia.app.music.adapter.online;

import com.weltetia.app.music.lib.http.TextListener;

final class AlbumAttentionCallback implements TextListener {
	
	final OnlineAlbumAdapter adapter;
	
	AlbumAttentionCallback(OnlineAlbumAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public final void onNotify(String skuId) {
		if(skuId != null) {
			adapter.updateAttentionStatus(skuId, false);
		}
	}

	@Override
	public final void onDismiss(String skuId) {
		if(skuId != null) {
			adapter.updateAttentionStatus(skuId, true);
		}

	}

}
