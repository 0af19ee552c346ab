/*
 * Product record for a purchasable track. computeState turns price, payment, failure and login
 * into a numeric state, isAvailable uses that state to decide whether the track can play, and
 * toSongInfo copies the record into a MusicTrack. Equality and hash code depend on skuId alone.
 */
package com.weltetia.app.music.model;

import android.text.TextUtils;

import com.weltetia.app.music.data.model.MusicTrack;

public final class ProductInfo {

	public String skuId;
	/**
	 * -1 marks a price that was never set, and any negative price makes isAvailable return false.
	 */
	public double price = -1.0D;
	public String priceText;

	public String name;
	public String brand;
	public String category;
	public String author;
	public String album;
	public String coverUrl;
	public int playCount = 0;
	public int favCount = 0;

	public String duration;
	public String lyricUrl;

	public boolean purchased; //是否购买
	public boolean free;
	public boolean paid = false; // 是否付款

	public boolean failed = false;
	public boolean locked = false;
	public boolean downloaded = false;
	public boolean selected = false;
	public String alternateTitle;
	public String extraInfo;
	public String detailUrl;
	public String orderKey;

	// 203: paid, 204: priced but not paid, 100-103 depend on login state
	public final int computeState(boolean isLogined) {
		int state = 103;
		// A stored state of 203 wins. Otherwise a failure gives 101 or 100, a positive price gives
		// 203 when paid and 204 when not, and a zero or negative price gives 103 or 102. For
		// example, price 2.0 unpaid gives 204.
		if (this.state == 203) {
			state = this.state;
		} else {
			if (failed) {
				state = (isLogined ? 101 : 100);
			} else if (price == 0) {
				state = (isLogined ? 103 : 102);
			} else if (price > 0) {
				state = (paid ? 203 : 204);
			} else {
				state = (isLogined ? 103 : 102);
			}
		}
		return state;
	}

	public int state;

	public final MusicTrack toSongInfo() {
		MusicTrack track = new MusicTrack();
		// Computed as logged in, so trackType is never 100 or 102.
		track.trackType = computeState(true);
		track.musicId = skuId;
		track.title = name;
		// Fields are mapped across to different names, for example coverUrl into album, orderKey
		// into coverUrl and paid into purchased.
		track.album = coverUrl;
		track.buyId = TextUtils.isEmpty(alternateTitle) ? skuId : alternateTitle;
		track.artist = brand;
		track.genre = priceText;
		track.score = price;
		track.lyricUrl = category;
		track.path = author;
		track.localUrl = album;
		track.extraInfo = duration;
		track.orderId = lyricUrl;
		track.purchased = paid;
		track.level = free ? 1 : 0;
		
		track.coverUrl = orderKey;
		track.vip = purchased;
		return track;
	}

	public final boolean isAvailable() {
		boolean canPlay = true;
		// A stored state of 101 can always play. Price 0 computes to 103, so a free track stays
		// playable.
		if (state == 101) {
			canPlay = true;
		} else if (price < 0) {
			canPlay = false;
		} else if (computeState(true) == 204) {
			canPlay = false;
		}
		return canPlay;
	}

	@Override
	public final boolean equals(Object object) {
		if (this == object)
			return true;
		if (object == null)
			return false;
		if (getClass() != object.getClass())
			return false;
		ProductInfo obj = (ProductInfo) object;
		if (skuId == null) {
			if (obj.skuId != null)
				return false;
		} else if (!skuId.equals(obj.skuId)) {
			return false;
		}
		return true;
	}

	@Override
	public final int hashCode() {
		return ((skuId == null) ? 0 : skuId.hashCode()) + 31;
	}

}
