/*
 * Turns JSON responses whose "data" field holds an array of product objects into Vectors of
 * ProductInfo (songs) or ProductSummary (albums), and turns a single product object into a
 * MusicTrack. The list methods return null rather than an empty Vector when "data" is missing or
 * empty, and they feed each element to parseSongInfo or parseAlbumInfo. Every parser reads
 * overlapping keys (productId, productName, orgPrice, zhName/foreginName, singerId) but stores
 * them in different target fields, so read each method's mapping on its own. A missing or
 * non-numeric orgPrice becomes -1.0, which keeps the price-gated flags false.
 */
package com.weltetia.app.music.data;

import android.text.TextUtils;

import com.weltetia.app.music.data.model.MusicTrack;
import com.weltetia.app.music.model.ProductInfo;
import com.weltetia.app.music.model.ProductSummary;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ProductJsonParser {
	public static Vector parseSongList(JSONObject json) {
		JSONArray arr = json.optJSONArray("data");
		if (arr == null || arr.length() <= 0) {
			return null;
		}
		int len = arr.length();
		final Vector ret = new Vector(len);
		for (int i = 0; i < len; i++) {
			ProductInfo info = parseSongInfo(arr.optJSONObject(i));
			// Every entry from this method is marked downloaded, overriding the isFollow value
			// parseSongInfo stored there.
			info.downloaded = true;
			ret.add(info);
		}
		return ret;
	}

	public static Vector parseAlbumList(JSONObject json) {
		JSONArray arr = json.optJSONArray("data");
		if (arr == null || arr.length() <= 0) {
			return null;
		}
		int len = arr.length();
		final Vector ret = new Vector(len);
		for (int i = 0; i < len; i++) {
			ProductSummary info = parseAlbumInfo(arr.optJSONObject(i));
			// Every entry is marked free, overriding the isFollow value parseAlbumInfo stored
			// there.
			info.free = true;
			ret.add(info);
		}
		return ret;
	}

	public static MusicTrack parseAlbum(JSONObject json) {
		final MusicTrack item = new MusicTrack();
		if (json != null) {
			item.musicId = json.optString("productId");
			item.title = json.optString("productName");
			try {
				// getDouble throws when the key is absent or not numeric, and -1.0 then means no
				// price. Because purchased needs score > 0, such items never count as purchased.
				item.score = json.getDouble("orgPrice");
			} catch (JSONException exc) {
				item.score = -1.0;
			}
			// optString yields "" for a missing key, so foreginName is used only when zhName is
			// absent or empty.
			item.artist = json.optString("zhName").equals("") ? json
					.optString("foreginName") : json.optString("zhName");
			item.genre = json.optString("singerId");
			// Only the first id of a comma-separated list is kept, e.g. "12,34" gives "12". A
			// value made only of commas splits to an empty array and is left unchanged.
			if (item.genre.split(",").length > 0) {
				item.genre = item.genre.split(",")[0];
			}
			item.free = true;
			item.lyricUrl = json.optString("lrcId");
			item.path = json.optString("url");
			item.localUrl = json.optString("headImg");
			// cover is the fallback when headImg is empty. The chosen URL is also copied into
			// extraInfo, which CoverBitmaps.showCover tries first.
			if (TextUtils.isEmpty(item.localUrl)) {
				item.localUrl = json.optString("cover");
			}
			item.extraInfo = item.localUrl;
			item.purchased = json.optInt("isListen") == 1 && item.score > 0;
			item.playCount = json.optInt("productYN_State");
			item.level = json.optInt("isHighQuality");
		}
		return item;
	}

	public static Vector parseSongs(JSONObject obj) {
		// Unlike parseSongList, this accepts a null object and leaves the downloaded flag as
		// parseSongInfo set it from isFollow.
		if (obj == null || TextUtils.isEmpty(obj.toString())) {
			return null;
		}
		JSONArray jsonArray = obj.optJSONArray("data");
		if (null != jsonArray && jsonArray.length() > 0) {
			final int length = jsonArray.length();
			final Vector temp = new Vector(length);
			for (int j = 0; j < length; ++j) {
				final ProductInfo vitem = parseSongInfo(jsonArray
						.optJSONObject(j));
				temp.add(vitem);
			}
			return temp;
		}
		return null;
	}

	/*
	 * parse song info
	 */
	public static ProductInfo parseSongInfo(JSONObject item) {
		if (item != null) {
			final ProductInfo info = new ProductInfo();
			info.skuId = item.optString("productId");
			info.name = item.optString("productName");
			try {
				info.price = item.getDouble("orgPrice");
			} catch (JSONException exc) {
				info.price = -1.0;
			}

			info.brand = item.optString("zhName").equals("") ? item
					.optString("foreginName") : item.optString("zhName");
			// 歌手ids
			info.priceText = item.optString("singerId");
			if (info.priceText.split(",").length > 0) {
				info.priceText = info.priceText.split(",")[0];
			}
			// 专辑信息
			info.orderKey = item.optString("pid");
			// A non-empty pid (album id) is what marks the song as purchased.
			if (!TextUtils.isEmpty(info.orderKey)) {
				info.purchased = true;
			}
			info.coverUrl = item.optString("singleAlbum");
			info.detailUrl = item.optString("singleAlbumId");
			// 播放地址
			info.category = item.optString("lrcId");
			info.author = item.optString("url");
			info.album = item.optString("headImg");
			if (TextUtils.isEmpty(info.album)) {
				info.album = item.optString("cover");
			}
			// duration receives the same image URL that was stored in album.
			info.duration = info.album;
			info.playCount = item.optInt("productYN_State");
			// 是否为HQ音乐
			info.free = item.optInt("isHighQuality") == 1;
			info.lyricUrl = item.optString("orderId");
			// 是否已关注
			info.downloaded = item.optInt("isFollow") == 1;
			// 是否支持试听
			info.paid = item.optInt("isListen") == 1 && info.price > 0;
			return info;
		}
		return null;
	}

	/**
	 * Expects a non-null object, since there is no null branch here as there is in parseSongInfo.
	 */
	public static ProductSummary parseAlbumInfo(JSONObject obj) {
		final ProductSummary info = new ProductSummary();
		// imageUrl receives the display name, zhName or foreginName when zhName is empty, while
		// subtitle receives the cover URL.
		info.imageUrl = obj.optString("zhName").equals("") ? obj
				.optString("foreginName") : obj.optString("zhName");
		info.subtitle = obj.optString("cover");
		try {
			info.price = obj.getDouble("orgPrice");
		} catch (JSONException exc) {
			info.price = -1.0;
		}
		info.shopName = obj.optString("singerId");
		if (info.shopName.split(",").length > 0) {
			info.shopName = info.shopName.split(",")[0];
		}

		info.title = obj.optString("productName");
		info.linkUrl = obj.optString("releaseDate");
		info.skuId = obj.optString("productId");
		info.category = obj.optString("language");

		// count, paid and free come from productYN_State, isHighQuality and isFollow respectively.
		info.count = obj.optInt("productYN_State");
		info.paid = obj.optInt("isHighQuality") == 1;
		info.free = obj.optInt("isFollow") == 1;
		return info;
	}
}
