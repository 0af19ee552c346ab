/*
 * Parses a quality-list response of code, message and a "data" array, turning each array element
 * into a QualityItem that keeps a reference back to this response. The second constructor also
 * puts an item built from the track first, when the track has a non-empty coverUrl.
 */
package com.weltetia.app.music.model;

import android.text.TextUtils;

import com.weltetia.app.music.data.model.MusicTrack;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public final class QualityResponse {
	public int code;
	public String message;
	public Vector items;
	
	public MusicTrack song;
	
	public QualityResponse(JSONObject jsonObj) {
		code = jsonObj.optInt("code");
		message = jsonObj.optString("message");
		
		JSONArray dataArray = jsonObj.optJSONArray("data");
		
		// A missing or empty "data" array leaves items null rather than an empty Vector.
		if (dataArray != null && dataArray.length() > 0) {
			items = new Vector(dataArray.length());
			for (int i = 0; i < dataArray.length(); ++i) {
				JSONObject info = dataArray.optJSONObject(i);
				QualityItem item = new QualityItem(this, info);
				items.add(item);
			}
		}
	}
	
	public QualityResponse(JSONObject jsonObj, MusicTrack song) {
		code = jsonObj.optInt("code");
		message = jsonObj.optString("message");
		
		JSONArray dataArray = jsonObj.optJSONArray("data");
		
		if (dataArray != null && dataArray.length() > 0) {
			items = new Vector(dataArray.length());
			// The track item is only added inside this branch, so with no data entries it is
			// dropped and items stays null.
			if (song != null && !TextUtils.isEmpty(song.coverUrl)) {
				QualityItem item = new QualityItem(this, song);
				items.add(item);
			}
			for (int i = 0; i < dataArray.length(); ++i) {
				JSONObject info = dataArray.optJSONObject(i);
				QualityItem item = new QualityItem(this, info);
				items.add(item);
			}
		}
	}

}
