package com.weltetia.app.music.data.model;

import android.text.TextUtils;

import com.weltetia.app.music.MyApplication;
import com.weltetia.app.music.lib.util.FileUtils;

import java.io.File;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 音乐对象
 */
@SuppressWarnings("unused")
public final class MusicTrack extends DownloadTarget implements Serializable, Comparable {

	/** 比特率 */
	public int bitrate;

	/** 声道数 */
	public int channels;

	/** 采样率 */
	public int sampleRate;

	/** 歌曲ID (其中ID以type分开：网络为 musicId, 本地为 id) */
	public String musicId;

	/** 歌曲名称 */
	public String title;

	/** 歌手 */
	public String artist;

	/** 专辑 */
	public String album;

	/** 路径 */
	public String path;

	/** 大小 */
	public long size;

	/** 时长 */
	public long duration;

	/** 音质 */
	public String quality;

	/** 离线标记 */
	public boolean offline;

	/** 是否购买 */
	public boolean purchased;

	/** 是否可播放 */
	public boolean playable;

	/** 置顶 */
	public boolean pinned;

	/** 媒体类型 */
	public String mediaType;

	/** 更新时间 */
	public long updateTime;

	/** 下载时间 */
	public long downloadTime;

	/** 下载状态 */
	public int downloadState;

	/** 排序关键字（"#" 排在最后） */
	public String sortKey;

	/** 本地歌曲 */
	public boolean local;

	/** 封面(网络) */
	public String coverUrl;

	/** 封面key */
	public String coverKey;

	/** 封面保存路径 */
	public String coverPath;

	/** 歌词key */
	public String lyricKey;

	/** 歌词保存路径 */
	public String lyricPath;

	public boolean checked;

	/** 序号 */
	public int sequence;

	/** 备注 */
	public String remark;

	/** 评分 */
	public double score;

	/** 歌曲地址(网络) */
	public String sourceUrl;

	/** 歌曲地址(本地) */
	public String localUrl;

	/** 歌曲类别 */
	public String genre;

	/** 歌词地址 */
	public String lyricUrl;

	/** 歌曲购买之后的ID */
	public String buyId;

	/** 歌曲购买之后订单定单号 */
	public String orderId;

	/** 额外的信息 */
	public String extraInfo;

	/** 数量 */
	public int playCount;

	/** 分享数 */
	public int shareCount;

	/** 点赞数 */
	public int favoriteCount;

	/** 隐藏 */
	public boolean hidden;

	/** 用户权限 */
	public int level;

	/** 序号 */
	public int sortIndex;

	/** 歌曲类型：0 时按 id 比较，其他按 musicId 比较 */
	public int trackType;

	/** 是否加载了歌词 */
	public boolean lyricLoaded;

	/** 文件名 (媒体表 _display_name) */
	public String displayName;

	/** 加入时间, 秒 (媒体表 date_added) */
	public long dateAdded;

	/** 文件修改时间, 秒 (媒体表 date_modified) */
	public long dateModified;

	/** 标题排序键 (媒体表 title_key) */
	public String titleKey;

	/** 歌手排序键 (媒体表 artist_key) */
	public String artistKey;

	/** 媒体表 _jing */
	public int jing;

	/** 收藏 (媒体表 bookmark) */
	public boolean favorite;

	/** 年份 (标签) */
	public int year;

	/** 音轨号 (标签) */
	public int trackNumber;

	/** 描述 (标签) */
	public String description;

	/** 注释 (标签) */
	public String comment;

	/** 需要VIP */
	public boolean vip;

	/** 免费 */
	public boolean free;

	/**
	 * Fields not set here, such as quality, coverUrl, coverKey and lyricKey, start as null.
	 * offline starts as true.
	 */
	public MusicTrack() {
		musicId = "";
		title = "";
		artist = "";
		album = "";
		path = "";
		size = 0;
		duration = 0;
		mediaType = "";
		offline = true;
		pinned = false;
		downloadTime = 0;
		updateTime = 0;
		downloadState = 0;
		sortKey = "";
		coverPath = "";
		lyricPath = "";
		checked = false;
		sequence = 0;
		remark = "";
		score = 0;
		sourceUrl = "";
		localUrl = "";
		genre = "";
		lyricUrl = "";
		buyId = "";
		orderId = "";
		extraInfo = "";
		hidden = false;
		level = 0;
		trackType = 0;
	}

	/**
	 * Empty input does nothing. getString throws on a missing key and the error is only logged, so
	 * orderId can be updated while buyId keeps its old value.
	 */
	public final void parseOrderInfo(String orderInfo) {
		if (!TextUtils.isEmpty(orderInfo)) {
			try {
				JSONObject json = new JSONObject(orderInfo);
				orderId = json.getString("orderId");
				buyId = json.getString("buyId");

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The local extraInfo hides the field, so the field is never changed. If put fails, the result
	 * is "".
	 */
	public final String buildOrderInfo() {
		String extraInfo = "";
		JSONObject json = new JSONObject();
		try {
			json.put("orderId", orderId);
			json.put("buyId", buyId);
			extraInfo = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return extraInfo;
	}

	/**
	 * Comparable
	 */
	@Override
	public final int compareTo(Object obj) {
		// Throws ClassCastException for anything that is not a MusicTrack.
		MusicTrack data = (MusicTrack) obj;

		int ret = this.sortKey.compareTo(data.sortKey);
		if (ret != 0) {
			// "#" always sorts last, so "#" against "A" gives 1 even though '#' comes before 'A'
			// in plain string order. Two "#" keys compare as equal.
			if ("#".equals(sortKey) || "#".equals(data.sortKey)) {
				ret = ("#".equals(sortKey)) ? (1) : (-1);
			}
		}
		return ret;
	}

	@Override
	public final boolean equals(Object obj) {
		if (obj != null && obj instanceof MusicTrack) {
			MusicTrack data = (MusicTrack) obj;
			// trackType must match. Type 0 compares the inherited id, and every other type
			// compares musicId.
			return (this.trackType == data.trackType) && ((this.trackType == 0) ? (this.id.equals(data.id)) : (this.musicId.equals(data.musicId)));
		} else
			return super.equals(obj);
	}

	@Override
	public final int hashCode() {
		final int prime = 31;
		int result;
		// The hash uses the same key as equals: id for type 0, musicId otherwise. It is 31 plus
		// that key's hash code, or 31 when the key is null.
		result = prime + ((trackType == 0) ? ((id == null) ? 0 : id.hashCode()) : ((musicId == null) ? 0 : musicId.hashCode()));
		return result;
	}

	public final String getLrcPath() {
		// The file is named after title, so "Hello" becomes the "/lrc" cache path joined with
		// "Hello.lrc". An empty cache path is returned unchanged.
		String lrcPath = FileUtils.getCachePath(MyApplication.getAppContext(), "/lrc");

		if (!TextUtils.isEmpty(lrcPath)) {
			lrcPath = String.valueOf(lrcPath) + File.separator + title.concat(".lrc");
		}

		return lrcPath;
	}

	@Override
	public final String toString() {
		StringBuilder builder = new StringBuilder();

		builder.append(" id = " + id);
		builder.append(" name = " + name);
		builder.append(" title = " + title);
		builder.append(" artist = " + artist);
		builder.append(" album = " + album);
		builder.append(" path = " + path);
		builder.append(" size = " + size);
		builder.append(" duration = " + duration);
		builder.append(" type = " + trackType);
		builder.append(" musicID = " + musicId);
		builder.append(" mediaType = " + mediaType);
		return builder.toString();
	}
}
