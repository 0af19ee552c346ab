/*
 * Parses a lyric search reply on top of ApiResponse's code: 101 keeps only the first datalist
 * entry, 102 keeps every entry in order, and any other code or an empty list leaves lines null.
 */
package com.weltetia.app.music.player.lyric;

import com.weltetia.app.music.lib.http.ApiResponse;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public final class LrcResponse extends ApiResponse {
	public Vector<LrcItem>     lines;
	public LrcResponse(final JSONObject json) {
		super(json);
		this.lines = null;
		switch (code) {
		case 101:
			// 精确匹配时，只有一个节点
			final JSONArray array = json.optJSONArray("datalist");
			if (array != null && array.length() > 0) {
				lines = new Vector<LrcItem>(1);
				final JSONObject jsonLine = array.optJSONObject(0);
				final LrcItem line = new LrcItem(jsonLine);
				lines.add(line);
			}
			break;
		case 102:
			// 歌词列表的处理
			final JSONArray datalist = json.optJSONArray("datalist");
			final int count = datalist != null ? datalist.length() : 0;
			if (datalist == null || count <= 0) return;

			lines = new Vector<LrcItem>(count);
			for (int i = 0; i < count; i++) {
				// A non-object entry gives null here and yields an LrcItem with all fields null.
				final JSONObject jo = datalist.optJSONObject(i);
				final LrcItem item = new LrcItem(jo);
				lines.add(item);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public final String toString() {
		String ret = "code = " + code;
		ret += "message = " + message;
		ret += "lrcList.size = " + (lines != null ? lines.size() : 0);
		return ret;
	}
}
