package com.weltetia.app.music.model;

import com.weltetia.app.music.data.model.MusicTrack;

import org.json.JSONObject;

public final class QualityItem {
	final QualityResponse owner;
	/**
	 * 普通无损...
	 */
	public String label;
	
	/**
	 * 接口返回的原始JSON
	 */
	public String rawJson;
	
	public String bitRate;
	public String fileFormat;
	public String sizeText;
	public String sku;
	
	public int needVip;
	/**
	 * 是否被选中
	 */
	public boolean selected;
	/**
	 * 是否可选
	 */
	public boolean locked;
	/**
	 * True for the item built from a track: that quality is downloaded under the track's
	 * alternate id (its coverUrl, which is also this item's sku) instead of musicId.
	 */
	public boolean useAltMusicId;
	
	/**
	 * Missing keys leave "" in the string fields and 0 in needVip, the optString and optInt
	 * defaults.
	 */
	public QualityItem(QualityResponse owner, JSONObject jObj) {
		this.owner = owner;
		selected = false;
		locked = false;
		rawJson = jObj.toString();
		label = jObj.optString("qualityType");
		bitRate = jObj.optString("bitRateData");
		fileFormat = jObj.optString("fileFormatData");
		sizeText = jObj.optString("sizeStr");
		sku = jObj.optString("sku");
		needVip = jObj.optInt("needVIP");
		
	}
	
	/**
	 * Built from a track: it starts selected, needs VIP, and takes sku from coverUrl. rawJson,
	 * bitRate and sizeText stay null.
	 */
	public QualityItem(QualityResponse owner, MusicTrack s) {
		this.owner = owner;
		selected = false;
		locked = false;
		label = "无损";
		fileFormat = "flag";
		sku = s.coverUrl;
		needVip = 1;
		selected = true;
		useAltMusicId = true;
	}

}
